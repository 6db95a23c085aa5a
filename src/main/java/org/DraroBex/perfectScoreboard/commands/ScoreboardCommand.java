/*
 * Handles the permission-gated /psb admin command and its tab completion. Sub-commands edit the
 * title and lines of either the default profile or a named one, create, delete and choose
 * profiles, map worlds to profiles, reload the config, or open the GUI. Every branch that changes
 * data writes through ConfigService and then calls applyToAllOnline with the current animation
 * tick, so online boards show the change at once. The optional profile argument is detected by
 * resolveProfile, which shifts the positions of the index and text arguments by one when a profile
 * is named.
 */
package org.DraroBex.perfectScoreboard.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.DraroBex.perfectScoreboard.config.ConfigService;
import org.DraroBex.perfectScoreboard.gui.AnimationService;
import org.DraroBex.perfectScoreboard.gui.ProfileSelectMenu;
import org.DraroBex.perfectScoreboard.gui.ScoreboardEditorMenu;
import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.DraroBex.perfectScoreboard.util.ColorUtil;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ScoreboardCommand implements CommandExecutor, TabCompleter {

    /**
     * This one node gates both command execution and tab completion.
     */
    private static final String PERMISSION = "perfectscoreboard.admin";

    private final ConfigService configService;
    private final ScoreboardManager scoreboardManager;
    private final ScoreboardEditorMenu editorMenu;
    private final AnimationService animationService;
    private final ProfileSelectMenu profileMenu;

    public ScoreboardCommand(ConfigService configService, ScoreboardManager scoreboardManager,
                             ScoreboardEditorMenu editorMenu, AnimationService animationService,
                             ProfileSelectMenu profileMenu) {
        this.configService = configService;
        this.scoreboardManager = scoreboardManager;
        this.editorMenu = editorMenu;
        this.animationService = animationService;
        this.profileMenu = profileMenu;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every path returns true, including denial and bad input, so Bukkit never prints the
        // plugin.yml usage text; each error sends its own message instead.
        if (!sender.hasPermission(PERMISSION)) {
            sender.sendMessage(ColorUtil.colorize("&cKeine Rechte."));
            return true;
        }
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        // Sub-command names are lowercased, so "/psb ReLoad" matches "reload". Profile and world
        // names later in the arguments keep their case.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "reload" -> {
                configService.reload();
                // Order matters here: the config is reloaded first, then the animation service is
                // started again, and only then are boards re-applied with its tick.
                animationService.start();
                scoreboardManager.applyToAllOnline(animationService.getTick());
                sender.sendMessage(ColorUtil.colorize("&aConfig neu geladen."));
                return true;
            }
            case "settitle" -> {
                // This first check rejects a bare "settitle". The second check below catches the
                // case where the only argument turned out to be a profile name.
                if (args.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " settitle [profil] <text>"));
                    return true;
                }
                // With an existing profile "lobby", "/psb settitle lobby &6Hi" sets lobby's title
                // to "&6Hi". If no profile "lobby" exists, the default profile's title becomes
                // "lobby &6Hi". A first word that matches a profile is always taken as the
                // profile.
                String profile = resolveProfile(args, 1);
                int textIndex = profile == null ? 1 : 2;
                if (args.length <= textIndex) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " settitle [profil] <text>"));
                    return true;
                }
                String title = join(args, textIndex);
                if (profile == null) {
                    configService.setTitle(title);
                } else {
                    configService.setTitle(profile, title);
                }
                scoreboardManager.applyToAllOnline(animationService.getTick());
                sender.sendMessage(ColorUtil.colorize("&aTitel gesetzt."));
                return true;
            }
            case "setline" -> {
                // setline needs at least an index and some text, which is three arguments
                // including the sub-command.
                if (args.length < 3) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " setline [profil] <index> <text>"));
                    return true;
                }
                String profile = resolveProfile(args, 1);
                int indexPos = profile == null ? 1 : 2;
                // Example: "/psb setline lobby 3 Kills: 5" gives indexPos 2 ("3") and textPos 3,
                // joins the text "Kills: 5", and stores it at zero-based index 2 of lobby.
                int textPos = profile == null ? 2 : 3;
                if (args.length <= textPos) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " setline [profil] <index> <text>"));
                    return true;
                }
                Integer index = parseIndex(args[indexPos]);
                int maxLines = configService.getMaxLines();
                // The index is 1-based and bounded by the configured maximum, not by how many
                // lines the profile has now. Text that is not a number yields null and takes the
                // same error path.
                if (index == null || index < 1 || index > maxLines) {
                    sender.sendMessage(ColorUtil.colorize("&cIndex muss zwischen 1 und " + maxLines + " liegen."));
                    return true;
                }
                String line = join(args, textPos);
                if (profile == null) {
                    configService.setLine(index - 1, line);
                } else {
                    configService.setLine(profile, index - 1, line);
                }
                scoreboardManager.applyToAllOnline(animationService.getTick());
                sender.sendMessage(ColorUtil.colorize("&aZeile gesetzt."));
                return true;
            }
            case "addline" -> {
                if (args.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " addline [profil] <text>"));
                    return true;
                }
                String profile = resolveProfile(args, 1);
                int textPos = profile == null ? 1 : 2;
                if (args.length <= textPos) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " addline [profil] <text>"));
                    return true;
                }
                // Capacity is checked against the line list of the profile being edited. For
                // example, with maxLines 15 and 15 lines present, the add is refused before
                // addLine is called.
                List<String> lines = profile == null ? configService.getLines() : configService.getLines(profile);
                int maxLines = configService.getMaxLines();
                if (lines.size() >= maxLines) {
                    sender.sendMessage(ColorUtil.colorize("&cMaximal " + maxLines + " Zeilen erlaubt."));
                    return true;
                }
                String line = join(args, textPos);
                if (profile == null) {
                    configService.addLine(line);
                } else {
                    configService.addLine(profile, line);
                }
                scoreboardManager.applyToAllOnline(animationService.getTick());
                sender.sendMessage(ColorUtil.colorize("&aZeile hinzugefuegt."));
                return true;
            }
            case "removeline" -> {
                if (args.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " removeline [profil] <index>"));
                    return true;
                }
                String profile = resolveProfile(args, 1);
                int indexPos = profile == null ? 1 : 2;
                if (args.length <= indexPos) {
                    sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " removeline [profil] <index>"));
                    return true;
                }
                Integer index = parseIndex(args[indexPos]);
                int maxLines = configService.getMaxLines();
                // Uses the same 1-based range check as setline. Whether that line really exists is
                // reported by removeLine's return value.
                if (index == null || index < 1 || index > maxLines) {
                    sender.sendMessage(ColorUtil.colorize("&cIndex muss zwischen 1 und " + maxLines + " liegen."));
                    return true;
                }
                // A false result sends "line does not exist" and returns without re-applying
                // boards.
                boolean removed = profile == null ? configService.removeLine(index - 1) : configService.removeLine(profile, index - 1);
                if (!removed) {
                    sender.sendMessage(ColorUtil.colorize("&cZeile existiert nicht."));
                    return true;
                }
                scoreboardManager.applyToAllOnline(animationService.getTick());
                sender.sendMessage(ColorUtil.colorize("&aZeile entfernt."));
                return true;
            }
            case "clear" -> {
                // With no second argument, or with a name that is not a profile, resolveProfile
                // returns null. So both "/psb clear" and "/psb clear unknown" clear the default
                // profile's lines.
                String profile = resolveProfile(args, 1);
                if (profile == null) {
                    configService.clearLines();
                } else {
                    configService.clearLines(profile);
                }
                scoreboardManager.applyToAllOnline(animationService.getTick());
                sender.sendMessage(ColorUtil.colorize("&aAlle Zeilen entfernt."));
                return true;
            }
            case "gui" -> {
                // Only players can open inventories, so the console gets a message instead. The
                // GUI starts at profile selection, not in the editor.
                if (sender instanceof Player player) {
                    profileMenu.open(player);
                    return true;
                }
                sender.sendMessage(ColorUtil.colorize("&cNur Spieler koennen das GUI oeffnen."));
                return true;
            }
            case "profile" -> {
                if (args.length < 2) {
                    sendProfileHelp(sender, label);
                    return true;
                }
                // A second switch handles the profile actions. Unknown actions fall through to the
                // profile help.
                String action = args[1].toLowerCase();
                switch (action) {
                    case "list" -> {
                        var profiles = configService.getProfiles();
                        sender.sendMessage(ColorUtil.colorize("&aProfile: &f" + String.join(", ", profiles)));
                        return true;
                    }
                    case "create" -> {
                        if (args.length < 3) {
                            sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " profile create <name>"));
                            return true;
                        }
                        // The name is taken exactly as typed, and any further arguments are
                        // ignored. A false result from createProfile is reported as "profile
                        // already exists".
                        String name = args[2];
                        if (configService.createProfile(name)) {
                            sender.sendMessage(ColorUtil.colorize("&aProfil erstellt: &f" + name));
                        } else {
                            sender.sendMessage(ColorUtil.colorize("&cProfil existiert bereits."));
                        }
                        return true;
                    }
                    case "delete" -> {
                        if (args.length < 3) {
                            sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " profile delete <name>"));
                            return true;
                        }
                        String name = args[2];
                        if (configService.deleteProfile(name)) {
                            sender.sendMessage(ColorUtil.colorize("&aProfil geloescht: &f" + name));
                        } else {
                            sender.sendMessage(ColorUtil.colorize("&cProfil nicht gefunden."));
                        }
                        return true;
                    }
                    case "setdefault" -> {
                        if (args.length < 3) {
                            sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " profile setdefault <name>"));
                            return true;
                        }
                        String name = args[2];
                        // Checked before setDefaultProfile, so only names of existing profiles can
                        // become the default.
                        if (!configService.hasProfile(name)) {
                            sender.sendMessage(ColorUtil.colorize("&cProfil nicht gefunden."));
                            return true;
                        }
                        configService.setDefaultProfile(name);
                        scoreboardManager.applyToAllOnline(animationService.getTick());
                        sender.sendMessage(ColorUtil.colorize("&aDefault-Profil gesetzt: &f" + name));
                        return true;
                    }
                    default -> {
                        sendProfileHelp(sender, label);
                        return true;
                    }
                }
            }
            case "world" -> {
                if (args.length < 2) {
                    sendWorldHelp(sender, label);
                    return true;
                }
                String action = args[1].toLowerCase();
                switch (action) {
                    case "set" -> {
                        if (args.length < 4) {
                            sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " world set <welt> <profil|none>"));
                            return true;
                        }
                        // The world name is not compared against loaded worlds, so a mapping can
                        // be stored for a world that does not exist yet.
                        String world = args[2];
                        String profile = args[3];
                        // "none" is accepted in any case without a profile lookup and passed to
                        // setWorldProfile unchanged. For example, "/psb world set world_nether
                        // NONE" passes "NONE".
                        if (!profile.equalsIgnoreCase("none") && !configService.hasProfile(profile)) {
                            sender.sendMessage(ColorUtil.colorize("&cProfil nicht gefunden."));
                            return true;
                        }
                        configService.setWorldProfile(world, profile);
                        scoreboardManager.applyToAllOnline(animationService.getTick());
                        sender.sendMessage(ColorUtil.colorize("&aWelt gesetzt: &f" + world + " &7-> &f" + profile));
                        return true;
                    }
                    case "clear" -> {
                        if (args.length < 3) {
                            sender.sendMessage(ColorUtil.colorize("&cBenutzung: /" + label + " world clear <welt>"));
                            return true;
                        }
                        String world = args[2];
                        // clearWorldProfile is called whether or not a mapping exists, and the
                        // success message is always sent.
                        configService.clearWorldProfile(world);
                        scoreboardManager.applyToAllOnline(animationService.getTick());
                        sender.sendMessage(ColorUtil.colorize("&aWelt-Zuordnung geloescht: &f" + world));
                        return true;
                    }
                    case "list" -> {
                        // Each mapping is printed as "world -> profile" in the iteration order of
                        // the returned map. An empty map gives a single notice instead.
                        var map = configService.getWorldProfiles();
                        if (map.isEmpty()) {
                            sender.sendMessage(ColorUtil.colorize("&7Keine Welt-Zuordnungen."));
                            return true;
                        }
                        sender.sendMessage(ColorUtil.colorize("&aWelt-Zuordnungen:"));
                        for (var entry : map.entrySet()) {
                            sender.sendMessage(ColorUtil.colorize("&7" + entry.getKey() + " &f-> &7" + entry.getValue()));
                        }
                        return true;
                    }
                    default -> {
                        sendWorldHelp(sender, label);
                        return true;
                    }
                }
            }
            // Unknown sub-commands fall back to the general help, just like calling /psb with no
            // arguments.
            default -> {
                sendHelp(sender);
                return true;
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Senders without the permission get no suggestions, so sub-command names are not revealed
        // to them.
        if (!sender.hasPermission(PERMISSION)) {
            return Collections.emptyList();
        }
        if (args.length == 1) {
            return filter(Arrays.asList("reload", "settitle", "setline", "addline", "removeline", "clear", "gui", "profile", "world"), args[0]);
        }
        // This check runs before the profile branch below. For setline and removeline, the second
        // argument is therefore completed with numbers 1 to maxLines; for example, maxLines 3
        // offers 1, 2 and 3.
        if (args.length == 2 && (args[0].equalsIgnoreCase("setline") || args[0].equalsIgnoreCase("removeline"))) {
            int maxLines = configService.getMaxLines();
            List<String> options = new ArrayList<>();
            for (int i = 1; i <= maxLines; i++) {
                options.add(String.valueOf(i));
            }
            return filter(options, args[1]);
        }
        if (args.length == 2 && (args[0].equalsIgnoreCase("settitle") || args[0].equalsIgnoreCase("setline")
                || args[0].equalsIgnoreCase("addline") || args[0].equalsIgnoreCase("removeline")
                || args[0].equalsIgnoreCase("clear"))) {
            return filter(configService.getProfiles(), args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("profile")) {
            return filter(Arrays.asList("list", "create", "delete", "setdefault"), args[1]);
        }
        // Only delete and setdefault complete existing profile names. create expects a new name
        // and gets no suggestions.
        if (args.length == 3 && args[0].equalsIgnoreCase("profile") && (args[1].equalsIgnoreCase("delete") || args[1].equalsIgnoreCase("setdefault"))) {
            return filter(configService.getProfiles(), args[2]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("world")) {
            return filter(Arrays.asList("list", "set", "clear"), args[1]);
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("set")) {
            // The profiles are copied into a new list before "none" is added, so the list returned
            // by getProfiles is not changed.
            List<String> options = new ArrayList<>(configService.getProfiles());
            options.add("none");
            return filter(options, args[3]);
        }
        // Every other position gets no suggestions, including the world name in "world set" and
        // "world clear".
        return Collections.emptyList();
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ColorUtil.colorize("&aPerfectScoreboard Commands:"));
        // The general help always shows "/psb", while the profile and world help below use the
        // alias the sender actually typed.
        sender.sendMessage(ColorUtil.colorize("&7/psb reload"));
        sender.sendMessage(ColorUtil.colorize("&7/psb settitle [profil] <text>"));
        sender.sendMessage(ColorUtil.colorize("&7/psb setline [profil] <index> <text>"));
        sender.sendMessage(ColorUtil.colorize("&7/psb addline [profil] <text>"));
        sender.sendMessage(ColorUtil.colorize("&7/psb removeline [profil] <index>"));
        sender.sendMessage(ColorUtil.colorize("&7/psb clear [profil]"));
        sender.sendMessage(ColorUtil.colorize("&7/psb gui"));
        sender.sendMessage(ColorUtil.colorize("&7/psb profile <list|create|delete|setdefault>"));
        sender.sendMessage(ColorUtil.colorize("&7/psb world <set|clear|list>"));
    }

    private void sendProfileHelp(CommandSender sender, String label) {
        sender.sendMessage(ColorUtil.colorize("&aProfile Commands:"));
        sender.sendMessage(ColorUtil.colorize("&7/" + label + " profile list"));
        sender.sendMessage(ColorUtil.colorize("&7/" + label + " profile create <name>"));
        sender.sendMessage(ColorUtil.colorize("&7/" + label + " profile delete <name>"));
        sender.sendMessage(ColorUtil.colorize("&7/" + label + " profile setdefault <name>"));
    }

    private void sendWorldHelp(CommandSender sender, String label) {
        sender.sendMessage(ColorUtil.colorize("&aWorld Commands:"));
        sender.sendMessage(ColorUtil.colorize("&7/" + label + " world list"));
        sender.sendMessage(ColorUtil.colorize("&7/" + label + " world set <welt> <profil|none>"));
        sender.sendMessage(ColorUtil.colorize("&7/" + label + " world clear <welt>"));
    }

    /**
     * Returns null for anything Integer.parseInt rejects, such as "abc" or "". Callers treat null
     * as out of range. A leading sign is accepted, so "+3" gives 3.
     */
    private Integer parseIndex(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Joins args[start..] with single spaces, so ["setline","2","&aHello","World"] with start 2
     * gives "&aHello World". A start at or past the end gives "".
     */
    private String join(String[] args, int start) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            if (i > start) {
                builder.append(' ');
            }
            builder.append(args[i]);
        }
        return builder.toString();
    }

    /**
     * Matches options by prefix, ignoring case, so the token "se" keeps "settitle" and "setline".
     * A null or empty token returns the given list itself rather than a filtered copy.
     */
    private List<String> filter(List<String> options, String token) {
        if (token == null || token.isEmpty()) {
            return options;
        }
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(token.toLowerCase())) {
                result.add(option);
            }
        }
        return result;
    }

    // Returns the argument at the given position if it names an existing profile, otherwise null.
    private String resolveProfile(String[] args, int index) {
        // Returning null for a position past the end makes the caller fall back to the
        // default-profile form of the command.
        if (args.length <= index) {
            return null;
        }
        String candidate = args[index];
        if (configService.hasProfile(candidate)) {
            return candidate;
        }
        return null;
    }
}
