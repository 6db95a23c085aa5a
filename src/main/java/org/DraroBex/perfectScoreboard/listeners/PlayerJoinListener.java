/*
 * Draws the sidebar for a player as soon as they join, using the current animation tick so it
 * matches what other players see.
 */
package org.DraroBex.perfectScoreboard.listeners;

import org.DraroBex.perfectScoreboard.gui.AnimationService;
import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final ScoreboardManager scoreboardManager;
    private final AnimationService animationService;

    public PlayerJoinListener(ScoreboardManager scoreboardManager, AnimationService animationService) {
        this.scoreboardManager = scoreboardManager;
        this.animationService = animationService;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // On join the cache holds no entry for this player, so applyTo always builds and sets a
        // full scoreboard here.
        scoreboardManager.applyTo(event.getPlayer(), animationService.getTick());
    }
}
