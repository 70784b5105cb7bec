/* Stand-in for the Bukkit API: the materials the plug-ins and their files name. */
package org.bukkit;

public enum Material {
    BOOK, DIRT, SIGN, SIGN_POST, WALL_SIGN;

    /** The material of that name, or null for an unknown or missing name. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
