/*
 * Handles a player's pending menu-text input: when the session manager holds input for the player
 * who chatted, the chat message is taken as the new title or line text. The message is kept out of
 * chat, and the rest of the work is handed to the main server thread. There the target profile is
 * resolved, the config is updated, every online player's sidebar is re-rendered at the current
 * animation tick, and the editor menu is reopened.
 */
package org.DraroBex.perfectScoreboard.listeners;

import org.DraroBex.perfectScoreboard.config.ConfigService;
import org.DraroBex.perfectScoreboard.gui.AnimationService;
import org.DraroBex.perfectScoreboard.gui.GuiSessionManager;
import org.DraroBex.perfectScoreboard.gui.ScoreboardEditorMenu;
import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.DraroBex.perfectScoreboard.util.ColorUtil;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatInputListener implements Listener {

    private final JavaPlugin plugin;
    private final ConfigService configService;
    private final ScoreboardManager scoreboardManager;
    private final GuiSessionManager sessionManager;
    private final ScoreboardEditorMenu menu;
    private final AnimationService animationService;

    public ChatInputListener(
        JavaPlugin plugin,
        ConfigService configService,
        ScoreboardManager scoreboardManager,
        GuiSessionManager sessionManager,
        ScoreboardEditorMenu menu,
        AnimationService animationService
    ) {
        this.plugin = plugin;
        this.configService = configService;
        this.scoreboardManager = scoreboardManager;
        this.sessionManager = sessionManager;
        this.menu = menu;
        this.animationService = animationService;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // The hasPending check lets ordinary chat return early, so only players in an input
        // session are affected.
        if (!sessionManager.hasPending(player)) {
            return;
        }
        // A null result is handled as well, so a player whose pending input is already gone gets a
        // normal chat message.
        GuiSessionManager.PendingInput input = sessionManager.consume(player);
        if (input == null) {
            return;
        }
        // The event is cancelled, so the typed text is never broadcast. The message is read here
        // on the chat thread, and only that string is used inside the task.
        event.setCancelled(true);
        String message = event.getMessage();

        // The chat event fires off the main thread, so config writes, scoreboard rebuilds and
        // inventory opening are deferred with runTask to the server's main thread.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            String profile = input.getProfile();
            // A profile that is missing or was removed while the player was typing falls back to
            // the default profile, so the write and the reopened menu both target that profile.
            if (profile == null || !configService.hasProfile(profile)) {
                profile = configService.getDefaultProfile();
            }
            // "cancel" in any case saves nothing and reopens the menu on the input's profile.
            if ("cancel".equalsIgnoreCase(message)) {
                player.sendMessage(ColorUtil.colorize("&eAbgebrochen."));
                menu.open(player, profile);
                return;
            }
            if (input.getType() == GuiSessionManager.InputType.TITLE) {
                configService.setTitle(profile, message);
                player.sendMessage(ColorUtil.colorize("&aTitel gesetzt."));
            } else {
                configService.setLine(profile, input.getLineIndex(), message);
                player.sendMessage(ColorUtil.colorize("&aZeile gesetzt."));
            }

            // All online players are refreshed, not just the editor, because any of them may be
            // shown the edited profile through their world.
            scoreboardManager.applyToAllOnline(animationService.getTick());
            menu.open(player, profile);
        });
    }
}
