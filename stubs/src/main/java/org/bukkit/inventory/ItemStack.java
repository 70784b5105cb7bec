/* Stand-in for the Bukkit API: an item of one material, with a name and lore once they are set. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    /** The meta set on this item, or a new empty one. */
    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta;
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    @Override
    public String toString() {
        return meta == null ? type.toString() : type + " " + meta;
    }
}
