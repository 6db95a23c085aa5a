/*
 * Builds and handles the 54-slot editor for one profile: an info item, the title in slot 4, one
 * paper per line in slots 9 to 23, and buttons in the bottom row. A click works on the player's
 * active profile from GuiSessionManager, or the default profile if that is missing or gone.
 * Structural edits go through ConfigService, then every online scoreboard is re-applied and the
 * menu rebuilt from the saved state. Title and line text edits instead record a pending chat input
 * and close the inventory.
 */
package org.DraroBex.perfectScoreboard.gui;

import java.util.ArrayList;
import java.util.List;

import org.DraroBex.perfectScoreboard.config.ConfigService;
import org.DraroBex.perfectScoreboard.scoreboard.ScoreboardManager;
import org.DraroBex.perfectScoreboard.util.ColorUtil;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ScoreboardEditorMenu implements InventoryHolder {
    private static final int SIZE = 54;
    private static final int TITLE_SLOT = 4;
    private static final int LINE_START_SLOT = 9;
    /**
     * Slots 9 to 23 inclusive give 15 rows, the most getMaxLines can return.
     */
    private static final int LINE_END_SLOT = 23;
    /**
     * These three slots only show hints; handleClick ignores them because they lie outside the
     * line range.
     */
    private static final int MOVE_UP_SLOT = 45;
    private static final int MOVE_DOWN_SLOT = 46;
    private static final int DUPLICATE_SLOT = 47;
    private static final int CLEAR_ALL_SLOT = 49;
    private static final int RELOAD_SLOT = 50;
    private static final int CLOSE_SLOT = 53;

    private final ConfigService configService;
    private final ScoreboardManager scoreboardManager;
    private final GuiSessionManager sessionManager;

    public ScoreboardEditorMenu(ConfigService configService, ScoreboardManager scoreboardManager,
                                GuiSessionManager sessionManager) {
        this.configService = configService;
        this.scoreboardManager = scoreboardManager;
        this.sessionManager = sessionManager;
    }

    public void open(Player player) {
        open(player, configService.getDefaultProfile());
    }

    public void open(Player player, String profile) {
        player.openInventory(createInventory(profile));
    }

    private Inventory createInventory(String profile) {
        Inventory inventory = Bukkit.createInventory(this, SIZE, ChatColor.DARK_GREEN + "Scoreboard Editor");
        inventory.setItem(0, item(Material.EMERALD, "&aInfo", List.of(
                "&7Linksklick: bearbeiten",
                "&7Rechtsklick: loeschen",
                "&7Shift+Links: nach oben",
                "&7Shift+Rechts: nach unten",
                "&7Mausrad: duplizieren",
                "&7Rainbow: &frainbow:<text>",
                "&7Placeholder: %player%, %online%, %max%, %world%",
                "&7Profil: &f" + profile,
                "&7Max Lines: &f" + configService.getMaxLines(),
                "&7Chat: &fcancel &7zum Abbrechen"
        )));
        inventory.setItem(TITLE_SLOT, item(Material.BOOK, "&eTitel", List.of(
                "&7Aktuell:",
                "&f" + ColorUtil.preview(configService.getTitle(profile)),
                "",
                "&aKlicken zum Bearbeiten"
        )));

        int maxLines = configService.getMaxLines();
        List<String> lines = configService.getLines(profile);
        for (int slot = LINE_START_SLOT; slot <= LINE_END_SLOT; slot++) {
            int index = slot - LINE_START_SLOT;
            if (index >= maxLines) {
                inventory.setItem(slot, item(Material.GRAY_STAINED_GLASS_PANE, "&7Deaktiviert",
                        List.of("&7Max Lines: &f" + maxLines)));
                continue;
            }
            // Stored lists drop trailing blanks, so rows past the end show as empty.
            String value = index < lines.size() ? lines.get(index) : "";
            String preview = value.isEmpty() ? "&7<leer>" : ColorUtil.preview(value);
            inventory.setItem(slot, item(Material.PAPER, "&bZeile " + (index + 1), List.of(
                    "&7Aktuell:",
                    "&f" + preview,
                    "",
                    "&aLinksklick: setzen",
                    "&cRechtsklick: loeschen",
                    "&7Shift+Links: hoch",
                    "&7Shift+Rechts: runter",
                    "&7Mausrad: duplizieren"
            )));
        }

        inventory.setItem(MOVE_UP_SLOT, item(Material.ARROW, "&eShift+Links", List.of("&7Zeile nach oben")));
        inventory.setItem(MOVE_DOWN_SLOT, item(Material.ARROW, "&eShift+Rechts", List.of("&7Zeile nach unten")));
        inventory.setItem(DUPLICATE_SLOT, item(Material.PAPER, "&eDuplizieren", List.of("&7Mausrad auf Zeile")));
        inventory.setItem(CLEAR_ALL_SLOT, item(Material.LAVA_BUCKET, "&cAlle Zeilen loeschen", List.of("&7Setzt alle Zeilen auf leer")));
        inventory.setItem(RELOAD_SLOT, item(Material.REPEATER, "&aNeu laden", List.of("&7Konfig neu laden")));
        inventory.setItem(CLOSE_SLOT, item(Material.BARRIER, "&cSchliessen", List.of()));
        return inventory;
    }

    @Override
    public Inventory getInventory() {
        // Has no player context, so it always builds the default profile's view.
        return createInventory(configService.getDefaultProfile());
    }

    public void handleClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        String profile = sessionManager.getActiveProfile(player);
        // Falls back when no profile was chosen or the chosen one was deleted meanwhile.
        if (profile == null || !configService.hasProfile(profile)) {
            profile = configService.getDefaultProfile();
        }
        int slot = event.getRawSlot();
        if (slot == CLOSE_SLOT) {
            player.closeInventory();
            return;
        }
        if (slot == RELOAD_SLOT) {
            // Re-reads the file, pushes the result to every online scoreboard, then rebuilds the
            // menu so it matches.
            configService.reload();
            scoreboardManager.applyToAllOnline();
            open(player, profile);
            return;
        }
        if (slot == CLEAR_ALL_SLOT) {
            configService.clearLines(profile);
            scoreboardManager.applyToAllOnline();
            open(player, profile);
            return;
        }
        if (slot == TITLE_SLOT) {
            // The profile is recorded with the input so the typed title goes to this profile even
            // if the default changes meanwhile.
            sessionManager.startTitleInput(player, profile);
            player.closeInventory();
            player.sendMessage(ColorUtil.colorize("&aTitel eingeben (Chat). &7cancel zum Abbrechen"));
            return;
        }
        // Everything outside the line rows is ignored here, including the info item, the hint
        // buttons and raw slots 54 and up, which belong to the player's own inventory.
        if (slot < LINE_START_SLOT || slot > LINE_END_SLOT) {
            return;
        }
        int maxLines = configService.getMaxLines();
        int index = slot - LINE_START_SLOT;
        // Disabled rows can't be edited, which keeps edits within the cap.
        if (index >= maxLines) {
            player.sendMessage(ColorUtil.colorize("&cDiese Zeile ist deaktiviert. Max Lines: " + maxLines));
            return;
        }
        // Click types are checked in order: shift-left moves up, shift-right moves down, middle
        // duplicates, right removes, and any other click starts text input.
        if (event.getClick() == ClickType.SHIFT_LEFT) {
            if (configService.moveLineUp(profile, index)) {
                scoreboardManager.applyToAllOnline();
            }
            open(player, profile);
            return;
        }
        if (event.getClick() == ClickType.SHIFT_RIGHT) {
            // maxLines is passed so a line is never swapped into a disabled row.
            if (configService.moveLineDown(profile, index, maxLines)) {
                scoreboardManager.applyToAllOnline();
            }
            open(player, profile);
            return;
        }
        if (event.getClick() == ClickType.MIDDLE) {
            if (configService.duplicateLine(profile, index, maxLines)) {
                scoreboardManager.applyToAllOnline();
            } else {
                player.sendMessage(ColorUtil.colorize("&cMaximal " + maxLines + " Zeilen erlaubt."));
            }
            open(player, profile);
            return;
        }
        if (event.getClick() == ClickType.RIGHT) {
            // The result is ignored; right-clicking an empty row past the end saves nothing, but
            // scoreboards and menu are still refreshed.
            configService.removeLine(profile, index);
            scoreboardManager.applyToAllOnline();
            open(player, profile);
            return;
        }

        // The index may lie past the stored lines; setLine pads the gap with empty lines when the
        // text arrives.
        sessionManager.startLineInput(player, index, profile);
        player.closeInventory();
        player.sendMessage(ColorUtil.colorize("&aText fuer Zeile " + (index + 1) + " eingeben (Chat). &7cancel zum Abbrechen"));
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
