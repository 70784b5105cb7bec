/* Stand-in for the Bukkit API: a player in world "world", with the permissions granted to them. */
package org.bukkit.entity;

import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {

    /** Permission names, matched ignoring case. */
    public final Set<String> permissions = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    private final World world = new World("world");

    public Player(String name) {
        super(name);
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    @Override
    public boolean hasPermission(String name) {
        // Only names added to permissions count; a server also grants default and operator
        // permissions.
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.show("to " + getName() + ": " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.show(getName() + " hears " + sound + " at " + location);
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }
}
