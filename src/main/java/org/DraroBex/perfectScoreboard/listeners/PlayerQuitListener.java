/*
 * Drops a leaving player's cached render state.
 */
package org.DraroBex.perfectScoreboard.listeners;

import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final ScoreboardManager scoreboardManager;

    public PlayerQuitListener(ScoreboardManager scoreboardManager) {
        this.scoreboardManager = scoreboardManager;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Without this, the next join could match the stale cached state and skip setting the
        // player's new scoreboard.
        scoreboardManager.clearCache(event.getPlayer());
    }
}
