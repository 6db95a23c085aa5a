package org.DraroBex.perfectScoreboard.placeholders;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Replaces the placeholders listed in the editor's info item with the player's values.
 */
public class PlaceholderService {

    public String apply(Player player, String text) {
        return text.replace("%player%", player.getName())
                .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("%max%", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("%world%", player.getWorld().getName());
    }
}
