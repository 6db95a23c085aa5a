/*
 * Turns config text into colored chat strings. "&#rrggbb" becomes a hex color and "&" codes are
 * translated. Text marked with a "rainbow:" prefix or a "<rainbow>" tag is instead split into
 * seven color bands whose order shifts with the animation tick. ScoreboardManager feeds a tick
 * into format to animate sidebar lines.
 */
package org.DraroBex.perfectScoreboard.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

public final class ColorUtil {

    private static final Map<String, Color> NAMED_COLORS = buildNamedColors();

    private ColorUtil() {
    }

    /**
     * Hex sequences are replaced first. translateAlternateColorCodes then handles the remaining
     * "&" codes, including any "&#" whose six characters were not valid hex.
     */
    public static String colorize(String input) {
        if (input == null) {
            return "";
        }
        String hexApplied = applyHexColors(input);
        return ChatColor.translateAlternateColorCodes('&', hexApplied);
    }

    public static String format(String input) {
        return format(input, 0);
    }

    /**
     * Only the rainbow markers are checked case-insensitively on the trimmed text. Rainbow text is
     * not passed through colorize, so "&" codes inside it stay literal. Non-rainbow input is
     * colorized untrimmed.
     */
    public static String format(String input, int tick) {
        if (input == null) {
            return "";
        }
        String trimmed = input.trim();
        String lower = trimmed.toLowerCase(Locale.ROOT);

        if (lower.startsWith("rainbow:")) {
            String text = trimmed.substring("rainbow:".length());
            return rainbow(text, tick);
        }

        if (lower.startsWith("<rainbow>")) {
            String text = trimmed.substring("<rainbow>".length());
            // Anything after "</rainbow>" is dropped. Without a closing tag, the whole rest of the
            // text is colored.
            int end = text.toLowerCase().indexOf("</rainbow>");
            if (end >= 0) {
                text = text.substring(0, end);
            }
            return rainbow(text, tick);
        }

        return colorize(input);
    }

    public static String preview(String input) {
        return format(input, 0);
    }

    private static String rainbow(String input, int tickOffset) {
        List<ChatColor> palette = List.of(
            ChatColor.RED,
            ChatColor.GOLD,
            ChatColor.YELLOW,
            ChatColor.GREEN,
            ChatColor.AQUA,
            ChatColor.BLUE,
            ChatColor.LIGHT_PURPLE
        );
        return colorBySegments(input, palette, tickOffset);
    }

    private static Color namedColor(String input) {
        String key = input.trim().toLowerCase(Locale.ROOT);
        return NAMED_COLORS.get(key);
    }

    /**
     * Keys are lowercase because namedColor trims and lowercases the lookup key.
     */
    private static Map<String, Color> buildNamedColors() {
        Map<String, Color> colors = new HashMap<>();
        colors.put("red", new Color(255, 85, 85));
        colors.put("gold", new Color(255, 170, 0));
        colors.put("yellow", new Color(255, 255, 85));
        colors.put("green", new Color(85, 255, 85));
        colors.put("aqua", new Color(85, 255, 255));
        colors.put("blue", new Color(85, 85, 255));
        colors.put("purple", new Color(170, 0, 170));
        colors.put("pink", new Color(255, 85, 255));
        colors.put("white", new Color(255, 255, 255));
        colors.put("gray", new Color(170, 170, 170));
        colors.put("darkgray", new Color(85, 85, 85));
        colors.put("black", new Color(0, 0, 0));
        return colors;
    }

    // Splits the text into one segment per palette color, rotated by offset
    private static String colorBySegments(String input, List<ChatColor> palette, int offset) {
        if (input.isEmpty()) {
            return "";
        }
        int total = input.length();
        int segments = Math.max(1, palette.size());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segments; i++) {
            int start = (i * total) / segments;
            int end = ((i + 1) * total) / segments;
            if (start >= end) {
                continue;
            }
            ChatColor color = palette.get(Math.floorMod(i + offset, palette.size()));
            builder.append(color).append(input, start, end);
        }
        return builder.toString();
    }

    private static String applyHexColors(String input) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (index < input.length()) {
            char c = input.charAt(index);
            // The test index + 7 < length ensures all eight characters of "&#rrggbb" exist before
            // the substring is taken.
            if (c == '&' && index + 7 < input.length() && input.charAt(index + 1) == '#') {
                String hex = input.substring(index + 2, index + 8);
                if (isHex(hex)) {
                    builder.append(ChatColor.of("#" + hex));
                    index += 8;
                    continue;
                }
            }
            builder.append(c);
            index++;
        }
        return builder.toString();
    }

    private static boolean isHex(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean isDigit = c >= '0' && c <= '9';
            boolean isLower = c >= 'a' && c <= 'f';
            boolean isUpper = c >= 'A' && c <= 'F';
            if (!isDigit && !isLower && !isUpper) {
                return false;
            }
        }
        // The length check makes an empty or short value fail even though the loop finds no bad
        // character.
        return value.length() == 6;
    }
}
