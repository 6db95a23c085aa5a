/*
 * Builds a 27-slot chest listing each configured profile as a book named after it, with a close
 * barrier in the last slot. The menu passes itself as inventory holder, which lets code that sees
 * the inventory recognise it as this menu. A click recovers the profile from the item's display
 * name with colors stripped, checks it still exists, stores it as the player's active profile and
 * opens the editor for it.
 */
package org.DraroBex.perfectScoreboard.gui;

import java.util.ArrayList;
import java.util.List;

import org.DraroBex.perfectScoreboard.config.ConfigService;
import org.DraroBex.perfectScoreboard.util.ColorUtil;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ProfileSelectMenu implements InventoryHolder {
    private static final int SIZE = 27;
    /**
     * Slot 26; profiles fill slots 0 to 25, so at most 26 are shown and the rest are skipped.
     */
    private static final int CLOSE_SLOT = SIZE - 1;

    private final ConfigService configService;
    private final GuiSessionManager sessionManager;
    private final ScoreboardEditorMenu editorMenu;

    public ProfileSelectMenu(ConfigService configService, GuiSessionManager sessionManager,
                             ScoreboardEditorMenu editorMenu) {
        this.configService = configService;
        this.sessionManager = sessionManager;
        this.editorMenu = editorMenu;
    }

    public void open(Player player) {
        player.openInventory(createInventory());
    }

    private Inventory createInventory() {
        Inventory inventory = Bukkit.createInventory(this, SIZE, ChatColor.DARK_GREEN + "Scoreboard Profile");
        List<String> profiles = configService.getProfiles();
        int slot = 0;
        for (String profile : profiles) {
            if (slot >= CLOSE_SLOT) {
                break;
            }
            // Case-insensitive, matching how deleteProfile compares the default name.
            boolean isDefault = profile.equalsIgnoreCase(configService.getDefaultProfile());
            // The display name is the profile name behind one color code, which handleClick relies
            // on: "pvp" becomes "&apvp", and stripping colors gives back "pvp".
            inventory.setItem(slot, item(Material.BOOK, "&a" + profile, List.of(isDefault ? "&7Default Profil" : "&7Profil",
                    "&eKlicken zum Bearbeiten")));
            slot++;
        }
        inventory.setItem(CLOSE_SLOT, item(Material.BARRIER, "&cSchliessen", List.of()));
        return inventory;
    }

    @Override
    public Inventory getInventory() {
        // Builds a new inventory on each call instead of returning the one a player has open.
        return createInventory();
    }

    public void handleClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        // Raw slots number the top inventory from 0, so 26 is this menu's barrier and not a slot
        // in the player's own inventory.
        int slot = event.getRawSlot();
        if (slot == CLOSE_SLOT) {
            player.closeInventory();
            return;
        }
        ItemStack item = event.getCurrentItem();
        // Empty slots and items without meta are ignored.
        if (item == null || !item.hasItemMeta()) {
            return;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null || meta.getDisplayName() == null) {
            return;
        }
        String name = ChatColor.stripColor(meta.getDisplayName());
        if (name == null || name.isBlank()) {
            return;
        }
        String profile = name.trim();
        // Catches a profile deleted after the menu was opened.
        if (!configService.hasProfile(profile)) {
            player.sendMessage(ColorUtil.colorize("&cProfil nicht gefunden."));
            return;
        }
        // Must come before opening the editor, whose click handler reads the active profile to
        // know what to edit.
        sessionManager.setActiveProfile(player, profile);
        editorMenu.open(player, profile);
    }

    /**
     * Colorizes the name and each lore line; if the item has no meta it is returned plain.
     */
    private ItemStack item(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ColorUtil.colorize(name));
            List<String> coloredLore = new ArrayList<>();
            for (String line : lore) {
                coloredLore.add(ColorUtil.colorize(line));
            }
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }
}
