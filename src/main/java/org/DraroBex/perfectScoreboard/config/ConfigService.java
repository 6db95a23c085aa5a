/*
 * Reads and writes scoreboard settings in the plugin's Bukkit configuration. Settings are grouped
 * into named profiles under scoreboard.profiles, each with a title and a list of lines, alongside
 * a default profile name, a line cap, an animation interval and a world-to-profile map. Each title
 * or line method without a profile argument resolves the current default profile and delegates to
 * its profile overload. Line edits read, modify and write: getLines returns a fresh mutable list,
 * the caller changes it, and setLines trims it with normalizeLines and saves the file at once.
 */
package org.DraroBex.perfectScoreboard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigService {
    /**
     * Every read calls plugin.getConfig() afresh, so values loaded by reload() are seen without
     * rebuilding this service.
     */
    private final JavaPlugin plugin;

    public ConfigService(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        // Every setter here saves immediately, so re-reading the file drops no pending edits.
        plugin.reloadConfig();
    }

    public String getTitle() {
        return getTitle(getDefaultProfile());
    }

    public List<String> getLines() {
        return getLines(getDefaultProfile());
    }

    // Sets the title of the default profile.
    public void setTitle(String title) {
        setTitle(getDefaultProfile(), title);
    }

    public void setTitle(String profile, String title) {
        FileConfiguration config = plugin.getConfig();
        // Seeds a missing profile from the top-level title and lines before the title is
        // overwritten.
        ensureProfile(config, profile);
        config.set("scoreboard.profiles." + profile + ".title", title);
        plugin.saveConfig();
    }

    public void setLines(List<String> lines) {
        setLines(getDefaultProfile(), lines);
    }

    public void setLines(String profile, List<String> lines) {
        FileConfiguration config = plugin.getConfig();
        ensureProfile(config, profile);
        // Lines are capped and trailing blanks dropped before saving, so the stored list can be
        // shorter than what was passed in.
        config.set("scoreboard.profiles." + profile + ".lines", normalizeLines(lines));
        plugin.saveConfig();
    }

    public void setLine(int index, String line) {
        setLine(getDefaultProfile(), index, line);
    }

    public void setLine(String profile, int index, String line) {
        List<String> lines = getLines(profile);
        // Pads with empty strings so an index past the end works: ["a"] with index 3 becomes
        // ["a","","",line]. A negative index makes lines.set throw IndexOutOfBoundsException.
        while (lines.size() <= index) {
            lines.add("");
        }
        lines.set(index, line);
        setLines(profile, lines);
    }

    public void addLine(String line) {
        addLine(getDefaultProfile(), line);
    }

    public void addLine(String profile, String line) {
        List<String> lines = getLines(profile);
        // When the profile already holds max-lines entries, normalizeLines cuts the appended line
        // off again, so the call saves an unchanged list.
        lines.add(line);
        setLines(profile, lines);
    }

    public boolean removeLine(int index) {
        return removeLine(getDefaultProfile(), index);
    }

    public boolean removeLine(String profile, int index) {
        List<String> lines = getLines(profile);
        // Out-of-range indexes return false without touching or saving the configuration.
        if (index < 0 || index >= lines.size()) {
            return false;
        }
        lines.remove(index);
        setLines(profile, lines);
        return true;
    }

    public void clearLines() {
        clearLines(getDefaultProfile());
    }

    public void clearLines(String profile) {
        // For the profile named "default", an empty saved list makes getLines fall back to
        // top-level scoreboard.lines.
        setLines(profile, new ArrayList<>());
    }

    public boolean moveLineUp(int index) {
        return moveLineUp(getDefaultProfile(), index);
    }

    public boolean moveLineUp(String profile, int index) {
        List<String> lines = getLines(profile);
        // Index 0 has nothing above it, so it is rejected together with indexes past the end.
        if (index <= 0 || index >= lines.size()) {
            return false;
        }
        String current = lines.get(index);
        lines.set(index, lines.get(index - 1));
        lines.set(index - 1, current);
        setLines(profile, lines);
        return true;
    }

    public boolean moveLineDown(int index, int maxLines) {
        return moveLineDown(getDefaultProfile(), index, maxLines);
    }

    public boolean moveLineDown(String profile, int index, int maxLines) {
        List<String> lines = getLines(profile);
        if (index < 0 || index + 1 >= lines.size()) {
            return false;
        }
        // Keeps a line from being swapped into a row beyond the cap. With maxLines 5 and 7 stored
        // lines, index 4 gives 4 + 1 >= 5 and returns false.
        if (index + 1 >= maxLines) {
            return false;
        }
        String current = lines.get(index);
        lines.set(index, lines.get(index + 1));
        lines.set(index + 1, current);
        setLines(profile, lines);
        return true;
    }

    public boolean duplicateLine(int index, int maxLines) {
        return duplicateLine(getDefaultProfile(), index, maxLines);
    }

    public boolean duplicateLine(String profile, int index, int maxLines) {
        List<String> lines = getLines(profile);
        if (index < 0 || index >= lines.size()) {
            return false;
        }
        // A full list would lose its last line to the cap in normalizeLines, so duplicating is
        // refused. With a cap of 15 and 15 lines, this returns false.
        if (lines.size() >= maxLines) {
            return false;
        }
        lines.add(index + 1, lines.get(index));
        setLines(profile, lines);
        return true;
    }

    public int getAnimationIntervalTicks() {
        // Falls back to 10 ticks when unset; AnimationService raises values below 1 to 1.
        return plugin.getConfig().getInt("scoreboard.animation-interval-ticks", 10);
    }

    // Maximum number of lines to render, clamped to 1..15.
    public int getMaxLines() {
        // An absent key yields 15, so the default is the largest allowed count.
        int value = plugin.getConfig().getInt("scoreboard.max-lines", 15);
        if (value < 1) {
            return 1;
        }
        if (value > 15) {
            return 15;
        }
        return value;
    }

    public String getDefaultProfile() {
        return plugin.getConfig().getString("scoreboard.default-profile", "default");
    }

    public void setDefaultProfile(String profile) {
        FileConfiguration config = plugin.getConfig();
        // Creates the profile if needed, so the default name refers to an existing section.
        ensureProfile(config, profile);
        config.set("scoreboard.default-profile", profile);
        plugin.saveConfig();
    }

    public List<String> getProfiles() {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("scoreboard.profiles");
        if (section == null) {
            return Collections.emptyList();
        }
        // Non-deep keys are only the profile names, not their nested title and lines entries.
        Set<String> keys = section.getKeys(false);
        return new ArrayList<>(keys);
    }

    public boolean createProfile(String profile) {
        FileConfiguration config = plugin.getConfig();
        // An existing profile is left untouched and reported with false.
        if (hasProfile(config, profile)) {
            return false;
        }
        ensureProfile(config, profile);
        plugin.saveConfig();
        return true;
    }

    public boolean deleteProfile(String profile) {
        FileConfiguration config = plugin.getConfig();
        if (!hasProfile(config, profile)) {
            return false;
        }
        // Setting a path to null removes the whole profile section.
        config.set("scoreboard.profiles." + profile, null);
        // Compared ignoring case; the default name is reset to "default" even when no profile of
        // that name exists, since getTitle and getLines have top-level fallbacks for it.
        if (getDefaultProfile().equalsIgnoreCase(profile)) {
            config.set("scoreboard.default-profile", "default");
        }
        plugin.saveConfig();
        return true;
    }

    public boolean hasProfile(String profile) {
        return hasProfile(plugin.getConfig(), profile);
    }

    public String getProfileForWorld(String worldName) {
        FileConfiguration config = plugin.getConfig();
        ConfigurationSection section = config.getConfigurationSection("scoreboard.world-profiles");
        // With no world mappings at all, every world uses the default profile. Once any mapping
        // exists, unmapped worlds get null: with {world: pvp}, "world" gives "pvp" and "nether"
        // gives null.
        if (section == null || section.getKeys(false).isEmpty()) {
            return getDefaultProfile();
        }
        String profile = config.getString("scoreboard.world-profiles." + worldName);
        if (profile == null || profile.isBlank()) {
            return null;
        }
        return profile;
    }

    public void setWorldProfile(String worldName, String profile) {
        FileConfiguration config = plugin.getConfig();
        // The profile name is stored as given; no check that it exists.
        config.set("scoreboard.world-profiles." + worldName, profile);
        plugin.saveConfig();
    }

    public void clearWorldProfile(String worldName) {
        FileConfiguration config = plugin.getConfig();
        // After the last mapping is removed, the empty-section check in getProfileForWorld sends
        // every world back to the default profile.
        config.set("scoreboard.world-profiles." + worldName, null);
        plugin.saveConfig();
    }

    public Map<String, String> getWorldProfiles() {
        FileConfiguration config = plugin.getConfig();
        ConfigurationSection section = config.getConfigurationSection("scoreboard.world-profiles");
        if (section == null) {
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps the configuration's key order; keys for which getString yields null
        // are skipped.
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            String value = config.getString("scoreboard.world-profiles." + key);
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Fallback order: the profile's own title, then top-level scoreboard.title for "default" only
     * (case-insensitive), then the literal default title.
     */
    public String getTitle(String profile) {
        FileConfiguration config = plugin.getConfig();
        String value = config.getString("scoreboard.profiles." + profile + ".title");
        if (value != null) {
            return value;
        }
        if ("default".equalsIgnoreCase(profile)) {
            return config.getString("scoreboard.title", "&aPerfectScoreboard");
        }
        return "&aPerfectScoreboard";
    }

    public List<String> getLines(String profile) {
        FileConfiguration config = plugin.getConfig();
        List<String> list = config.getStringList("scoreboard.profiles." + profile + ".lines");
        // An empty stored list counts as missing. A fresh ArrayList is always returned, so callers
        // may edit it without touching configuration state.
        if (!list.isEmpty()) {
            return new ArrayList<>(list);
        }
        if ("default".equalsIgnoreCase(profile)) {
            return new ArrayList<>(config.getStringList("scoreboard.lines"));
        }
        return new ArrayList<>();
    }

    /**
     * Caps the list at getMaxLines(), then drops trailing null or blank entries while keeping
     * blanks in between as spacers. With cap 3, ["a","","b","c"] becomes ["a","","b"], ["a","
     * ",""] becomes ["a"], and an all-blank list becomes empty.
     */
    private List<String> normalizeLines(List<String> lines) {
        List<String> result = new ArrayList<>(lines);
        int maxLines = getMaxLines();
        if (result.size() > maxLines) {
            result = new ArrayList<>(result.subList(0, maxLines));
        }
        int lastNonEmpty = -1;
        for (int i = 0; i < result.size(); i++) {
            String value = result.get(i);
            if (value != null && !value.trim().isEmpty()) {
                lastNonEmpty = i;
            }
        }
        if (lastNonEmpty == -1) {
            return new ArrayList<>();
        }
        return new ArrayList<>(result.subList(0, lastNonEmpty + 1));
    }

    private boolean hasProfile(FileConfiguration config, String profile) {
        // A plain value stored at the profile path does not count; only a section does.
        return config.isConfigurationSection("scoreboard.profiles." + profile);
    }

    private void ensureProfile(FileConfiguration config, String profile) {
        if (hasProfile(config, profile)) {
            return;
        }
        // Seeds the new profile from the top-level title and lines. Nothing is saved here; each
        // caller saves afterwards.
        String baseTitle = config.getString("scoreboard.title", "&aPerfectScoreboard");
        List<String> baseLines = config.getStringList("scoreboard.lines");
        config.set("scoreboard.profiles." + profile + ".title", baseTitle);
        config.set("scoreboard.profiles." + profile + ".lines",
                baseLines == null ? new ArrayList<>() : new ArrayList<>(baseLines));
        // Also fills in a missing default-profile key so later reads find one stored.
        if (config.getString("scoreboard.default-profile") == null) {
            config.set("scoreboard.default-profile", "default");
        }
    }
}
