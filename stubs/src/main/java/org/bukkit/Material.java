// Stand-in for the game server's API: the item types that the plug-in's menus use.
package org.bukkit;

public enum Material {
    BOOK, BARRIER, EMERALD, PAPER, GRAY_STAINED_GLASS_PANE, ARROW, LAVA_BUCKET, REPEATER
}
