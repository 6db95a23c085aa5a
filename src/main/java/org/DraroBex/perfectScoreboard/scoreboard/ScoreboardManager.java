/*
 * Builds each player's sidebar from the profile mapped to their world. Placeholders and color
 * formatting are applied to the title and lines, and each line is written as a team prefix/suffix
 * over an invisible ChatColor entry. A per-player cache of the last rendered title and lines lets
 * repeated calls, for example on every animation tick, skip rebuilding when nothing changed.
 * Listeners call applyTo on join and world change and clearCache on quit, and clearAll resets
 * everyone.
 */
package org.DraroBex.perfectScoreboard.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.DraroBex.perfectScoreboard.config.ConfigService;
import org.DraroBex.perfectScoreboard.placeholders.PlaceholderService;
import org.DraroBex.perfectScoreboard.util.ColorUtil;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardManager {

    /**
     * Each line is split into a team prefix and suffix, so text after 128 characters, less the
     * colors carried into the suffix, is dropped.
     */
    private static final int MAX_PREFIX = 64;
    private static final int MAX_SUFFIX = 64;

    private final ConfigService configService;
    private final PlaceholderService placeholderService;
    /**
     * Keyed by player UUID and holding the last title and lines actually sent to that player. It
     * is a concurrent map, so reads and writes from different threads do not corrupt it.
     */
    private final Map<UUID, RenderState> cache = new ConcurrentHashMap<>();

    public ScoreboardManager(ConfigService configService, PlaceholderService placeholderService) {
        this.configService = configService;
        this.placeholderService = placeholderService;
    }

    /**
     * A tick of 0 renders animations at their first frame.
     */
    public void applyTo(Player player) {
        applyTo(player, 0);
    }

    public void applyTo(Player player, int tick) {
        String profile = configService.getProfileForWorld(player.getWorld().getName());
        // Turning the sidebar off also drops the cache entry, so re-enabling later always sends a
        // fresh board.
        if (profile == null || profile.equalsIgnoreCase("none") || profile.equalsIgnoreCase("disabled")) {
            player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
            cache.remove(player.getUniqueId());
            return;
        }
        if (!configService.hasProfile(profile)) {
            profile = configService.getDefaultProfile();
        }

        // A new scoreboard is built on every call, even when the early return below then discards
        // it.
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = scoreboard.registerNewObjective("psb", "dummy");

        String title = placeholderService.apply(player, configService.getTitle(profile));
        String formattedTitle = ColorUtil.format(title, tick);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        List<String> lines = configService.getLines(profile);
        int max = Math.min(lines.size(), configService.getMaxLines());
        List<String> renderedLines = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            String line = lines.get(i);
            String withPlaceholders = placeholderService.apply(player, line);
            renderedLines.add(ColorUtil.format(withPlaceholders, tick));
        }

        RenderState nextState = new RenderState(formattedTitle, renderedLines);
        RenderState previous = cache.get(player.getUniqueId());
        // The comparison uses fully formatted text, so an animated line changes state on each tick
        // and is redrawn, while static content is sent only once.
        if (nextState.equals(previous)) {
            return;
        }

        objective.setDisplayName(formattedTitle);

        // Each line's score entry is a distinct color code, which shows as nothing. This requires
        // max to stay below ChatColor.values().length.
        ChatColor[] entries = ChatColor.values();
        for (int i = 0; i < max; i++) {
            String line = renderedLines.get(i);
            String entry = entries[i].toString();

            Team team = scoreboard.registerNewTeam("psb_line_" + i);
            team.addEntry(entry);
            LineParts parts = splitLegacy(line, MAX_PREFIX, MAX_SUFFIX);
            team.setPrefix(parts.prefix);
            team.setSuffix(parts.suffix);

            int score = max - i;
            objective.getScore(entry).setScore(score);
        }

        player.setScoreboard(scoreboard);
        // The state is cached only after the board is set, so an early return never records unsent
        // content.
        cache.put(player.getUniqueId(), nextState);
    }

    public void applyToAllOnline() {
        applyToAllOnline(0);
    }

    public void applyToAllOnline(int tick) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            applyTo(player, tick);
        }
    }

    /**
     * All cached state is cleared, so the next applyTo for any player rebuilds the board.
     */
    public void clearAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        }
        cache.clear();
    }

    public void clearCache(Player player) {
        cache.remove(player.getUniqueId());
    }

    /**
     * Null becomes empty parts. The suffix starts with the prefix's last colors so formatting
     * carries across the split, and they count toward maxSuffix.
     */
    private LineParts splitLegacy(String text, int maxPrefix, int maxSuffix) {
        if (text == null) {
            return new LineParts("", "");
        }
        String prefix = safeSubstring(text, maxPrefix);
        String remaining = text.substring(prefix.length());
        String lastColors = ChatColor.getLastColors(prefix);
        // Example: a 100-character line without codes gives a 64-character prefix and a
        // 36-character suffix. If the prefix ends in "§a", lastColors is "§a" and the suffix may
        // hold 62 more characters.
        String suffixBase = safeSubstring(remaining, maxSuffix - lastColors.length());
        String suffix = lastColors + suffixBase;
        return new LineParts(prefix, suffix);
    }

    // Cuts to at most maxChars without splitting legacy or hex color codes
    private String safeSubstring(String input, int maxChars) {
        if (input.length() <= maxChars) {
            return input;
        }
        int end = 0;
        int count = 0;
        while (end < input.length() && count < maxChars) {
            char c = input.charAt(end);
            // Codes count toward maxChars like any other character. A lone trailing '§' counts as
            // one plain character.
            if (c == '§' && end + 1 < input.length()) {
                char next = input.charAt(end + 1);
                // The hex form "§x" followed by six "§digit" pairs is 14 characters. It is kept
                // whole or cut off entirely, never split.
                if (next == 'x' || next == 'X') {
                    if (count + 14 <= maxChars && end + 14 <= input.length()) {
                        end += 14;
                        count += 14;
                        continue;
                    }
                    break;
                }
                // Example: with maxChars 64 and "§a" at index 63, count would reach 65, so the cut
                // falls before the code and 63 characters are returned.
                if (count + 2 <= maxChars) {
                    end += 2;
                    count += 2;
                    continue;
                }
                break;
            }
            end += 1;
            count += 1;
        }
        return input.substring(0, end);
    }

    private static class LineParts {
        private final String prefix;
        private final String suffix;

        private LineParts(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

    /**
     * Stores the formatted output used for change detection. The list is copied so later edits to
     * the caller's list cannot alter a cached state.
     */
    private static class RenderState {
        private final String title;
        private final List<String> lines;

        private RenderState(String title, List<String> lines) {
            this.title = title;
            this.lines = new ArrayList<>(lines);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RenderState other)) {
                return false;
            }
            // Neither field can be null here, because ColorUtil.format returns "" for null input
            // and the list is always freshly constructed.
            return title.equals(other.title) && lines.equals(other.lines);
        }

        @Override
        public int hashCode() {
            return 31 * title.hashCode() + lines.hashCode();
        }
    }
}
