/*
 * Starts the plugin and shuts it down. On enable it makes sure a default config file exists and
 * builds the services in the order they depend on each other. It then wires the /psb command and
 * five event listeners to those shared instances, starts the animation service and applies
 * scoreboards to everyone online. On disable it stops the animation and clears every board.
 */
package org.DraroBex.perfectScoreboard;

import org.DraroBex.perfectScoreboard.commands.ScoreboardCommand;
import org.DraroBex.perfectScoreboard.config.ConfigService;
import org.DraroBex.perfectScoreboard.gui.AnimationService;
import org.DraroBex.perfectScoreboard.gui.GuiSessionManager;
import org.DraroBex.perfectScoreboard.gui.ProfileSelectMenu;
import org.DraroBex.perfectScoreboard.gui.ScoreboardEditorMenu;
import org.DraroBex.perfectScoreboard.listeners.ChatInputListener;
import org.DraroBex.perfectScoreboard.listeners.MenuClickListener;
import org.DraroBex.perfectScoreboard.listeners.PlayerJoinListener;
import org.DraroBex.perfectScoreboard.listeners.PlayerQuitListener;
import org.DraroBex.perfectScoreboard.listeners.PlayerWorldListener;
import org.DraroBex.perfectScoreboard.placeholders.PlaceholderService;
import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class PerfectScoreboard extends JavaPlugin {

    private ConfigService configService;
    private ScoreboardManager scoreboardManager;
    private PlaceholderService placeholderService;
    private GuiSessionManager guiSessionManager;
    private ScoreboardEditorMenu scoreboardEditorMenu;
    private AnimationService animationService;
    private ProfileSelectMenu profileSelectMenu;

    @Override
    public void onEnable() {
        // Runs before ConfigService is constructed, so a config.yml copied from the plugin jar is
        // on disk when the service first reads it.
        saveDefaultConfig();
        this.configService = new ConfigService(this);
        this.placeholderService = new PlaceholderService();
        // Each constructor receives services created on the lines above it. Moving a line earlier
        // would hand it a field that is still null.
        this.scoreboardManager = new ScoreboardManager(configService, placeholderService);
        this.guiSessionManager = new GuiSessionManager();
        this.scoreboardEditorMenu = new ScoreboardEditorMenu(configService, scoreboardManager, guiSessionManager);
        this.profileSelectMenu = new ProfileSelectMenu(configService, guiSessionManager, scoreboardEditorMenu);
        this.animationService = new AnimationService(this, configService, scoreboardManager);

        ScoreboardCommand command = new ScoreboardCommand(configService, scoreboardManager, scoreboardEditorMenu,
                animationService, profileSelectMenu);
        // getCommand returns null when "psb" is not declared in plugin.yml, so the executor and
        // tab completer are set only when the command exists.
        if (getCommand("psb") != null) {
            getCommand("psb").setExecutor(command);
            getCommand("psb").setTabCompleter(command);
        }

        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(scoreboardManager, animationService), this);
        Bukkit.getPluginManager().registerEvents(new PlayerWorldListener(scoreboardManager, animationService), this);
        Bukkit.getPluginManager().registerEvents(new PlayerQuitListener(scoreboardManager), this);
        Bukkit.getPluginManager().registerEvents(new MenuClickListener(scoreboardEditorMenu, profileSelectMenu), this);
        Bukkit.getPluginManager().registerEvents(new ChatInputListener(this, configService, scoreboardManager,
                guiSessionManager, scoreboardEditorMenu, animationService), this);

        // Players who are already online when the plugin enables fire no join event. Boards are
        // therefore applied to them here, using the tick of the animation that was just started.
        animationService.start();
        scoreboardManager.applyToAllOnline(animationService.getTick());
    }

    @Override
    public void onDisable() {
        // Both checks guard against an onEnable that failed partway and left these fields unset.
        if (animationService != null) {
            animationService.stop();
        }
        if (scoreboardManager != null) {
            scoreboardManager.clearAll();
        }
    }
}
