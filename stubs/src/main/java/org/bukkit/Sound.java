/* Stand-in for the Bukkit API: the sounds the plug-ins and their files name. */
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ZOMBIE_BREAK_DOOR_WOOD, ENTITY_ZOMBIE_BREAK_WOODEN_DOOR
}
