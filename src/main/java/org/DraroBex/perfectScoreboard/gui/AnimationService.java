/*
 * Runs a repeating Bukkit timer that increments a counter and passes it to
 * ScoreboardManager.applyToAllOnline for every online player. start() cancels any running timer
 * first, so calling it again, for example after a reload, never leaves two timers, and the
 * interval is read only at that moment.
 */
package org.DraroBex.perfectScoreboard.gui;

import org.DraroBex.perfectScoreboard.config.ConfigService;
import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class AnimationService {
    private final JavaPlugin plugin;
    private final ConfigService configService;
    private final ScoreboardManager scoreboardManager;
    private BukkitTask task;
    /**
     * Not reset by stop() or start(), so counting continues across restarts; it wraps negative
     * after Integer.MAX_VALUE runs.
     */
    private int tick;

    public AnimationService(JavaPlugin plugin, ConfigService configService, ScoreboardManager scoreboardManager) {
        this.plugin = plugin;
        this.configService = configService;
        this.scoreboardManager = scoreboardManager;
    }

    public void start() {
        stop();
        // A configured 0 or negative interval becomes 1 tick; the first run comes one interval
        // after start.
        int interval = Math.max(1, configService.getAnimationIntervalTicks());
        task = new BukkitRunnable() {
            @Override
            public void run() {
                tick++;
                scoreboardManager.applyToAllOnline(tick);
            }
        }.runTaskTimer(plugin, interval, interval);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public int getTick() {
        return tick;
    }
}
