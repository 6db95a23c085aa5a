/*
 * Re-renders a player's sidebar after a world change, because applyTo picks the profile from the
 * world name.
 */
package org.DraroBex.perfectScoreboard.listeners;

import org.DraroBex.perfectScoreboard.gui.AnimationService;
import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class PlayerWorldListener implements Listener {

    private final ScoreboardManager scoreboardManager;
    private final AnimationService animationService;

    public PlayerWorldListener(ScoreboardManager scoreboardManager, AnimationService animationService) {
        this.scoreboardManager = scoreboardManager;
        this.animationService = animationService;
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        // Moving into a world mapped to "none" or "disabled" clears the sidebar and forgets the
        // player's cached state.
        scoreboardManager.applyTo(event.getPlayer(), animationService.getTick());
    }
}
