/* Stand-in for the Bukkit API: someone who opens and closes menus. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class HumanEntity {

    private final String name;
    private final InventoryView own = new InventoryView(this, new Inventory(5, "Crafting"), InventoryType.CRAFTING);
    private InventoryView menu;

    public HumanEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Closes the menu open before, as a server does, then shows this one. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        menu = new InventoryView(this, inventory, InventoryType.CHEST);
        Bukkit.show(name + " opens " + inventory);
        return menu;
    }

    /** The open menu, or the own inventory when none is open. */
    public InventoryView getOpenInventory() {
        return menu == null ? own : menu;
    }

    public void closeInventory() {
        InventoryView closed = menu;
        if (closed != null) {
            menu = null;
            Bukkit.show(name + " closes " + closed.getTitle());
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }
}
