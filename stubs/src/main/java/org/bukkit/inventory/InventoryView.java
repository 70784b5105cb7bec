/* Stand-in for the Bukkit API: what a player has open, a menu or the own inventory. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {

    private final HumanEntity player;
    private final Inventory top;
    private final InventoryType type;

    public InventoryView(HumanEntity player, Inventory top, InventoryType type) {
        this.player = player;
        this.top = top;
        this.type = type;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.getName();
    }

    public InventoryType getType() {
        return type;
    }
}
