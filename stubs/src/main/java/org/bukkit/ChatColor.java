// Stand-in for the game server's API: the legacy colour and format codes.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Unlike the game server's ChatColor, this stub has only these members, toString, stripColor and
 * getLastColors, and lacks methods such as translateAlternateColorCodes, getByChar, getChar and
 * isColor.
 */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
    GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern CODE = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9a-fk-orx]");
    private static final Pattern HEX = Pattern.compile("(?i)" + COLOR_CHAR + "x(" + COLOR_CHAR + "[0-9a-f]){6}");

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    public static String stripColor(String input) {
        return input == null ? null : CODE.matcher(input).replaceAll("");
    }

    /** The codes that are in force at the end of the input: the last colour (hex or legacy) and the formats after it. */
    public static String getLastColors(String input) {
        String result = "";
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) != COLOR_CHAR) {
                continue;
            }
            if (i >= 12 && HEX.matcher(input.substring(i - 12, i + 2)).matches()) {
                return input.substring(i - 12, i + 2) + result;
            }
            for (ChatColor color : values()) {
                if (color.code == Character.toLowerCase(input.charAt(i + 1))) {
                    result = color + result;
                    if (color.ordinal() <= WHITE.ordinal() || color == RESET) {
                        return result;
                    }
                }
            }
        }
        return result;
    }
}
