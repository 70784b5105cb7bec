/* Stand-in for the Bukkit API: the kinds of inventory a player can have open. */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, CRAFTING, CREATIVE
}
