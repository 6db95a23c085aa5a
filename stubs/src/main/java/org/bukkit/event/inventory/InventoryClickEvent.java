// Stand-in for the game server's API: a player clicks a slot of the inventory that they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Player whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot, ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        // Reads only the top inventory, so clicks in the player's own rows give null here; Bukkit
        // returns that slot's item.
        return inventory.getItem(rawSlot);
    }

    public ClickType getClick() {
        return click;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
