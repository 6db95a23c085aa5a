/*
 * Stops items from being moved in the plugin's two menus and passes the click to whichever menu
 * owns the inventory. Each menu object is its own inventory holder, so ownership is checked by
 * reference identity.
 */
package org.DraroBex.perfectScoreboard.listeners;

import org.DraroBex.perfectScoreboard.gui.ProfileSelectMenu;
import org.DraroBex.perfectScoreboard.gui.ScoreboardEditorMenu;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MenuClickListener implements Listener {

    private final ScoreboardEditorMenu editorMenu;
    private final ProfileSelectMenu profileMenu;

    public MenuClickListener(ScoreboardEditorMenu editorMenu, ProfileSelectMenu profileMenu) {
        this.editorMenu = editorMenu;
        this.profileMenu = profileMenu;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Cancelling happens before delegating, so the click is blocked even if handleClick
        // throws. Each handler only receives clicks whose inventory holder is exactly its own menu
        // instance.
        if (event.getInventory().getHolder() == editorMenu) {
            event.setCancelled(true);
            editorMenu.handleClick(event);
            return;
        }
        if (event.getInventory().getHolder() == profileMenu) {
            event.setCancelled(true);
            profileMenu.handleClick(event);
        }
    }
}
