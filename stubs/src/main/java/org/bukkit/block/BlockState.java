/* Stand-in for the Bukkit API: what a block holds beyond its material. */
package org.bukkit.block;

public class BlockState {
}
