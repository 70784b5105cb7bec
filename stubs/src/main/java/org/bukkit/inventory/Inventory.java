/* Stand-in for the Bukkit API: a titled row of item slots. */
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** Puts the item into the first empty slot; when none is left, it is not added. */
    public void addItem(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return;
            }
        }
    }

    /** The title, the size and every filled slot. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title + ", " + items.length + " slots");
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append("; ").append(i).append(' ').append(items[i]);
            }
        }
        return text.toString();
    }
}
