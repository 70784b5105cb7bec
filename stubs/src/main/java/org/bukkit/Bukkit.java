/*
 * Stand-in for the Bukkit API and the server behind it (no registry serves either): the plug-in
 * manager, the commands the plug-ins were given, and every line a player or an admin would see.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    /** The commands declared in the plug-ins' plugin.yml, by name, once a plug-in asked for them. */
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    /** What players and admins would see, a line each, in order. */
    public static final List<String> seen = new ArrayList<>();
    private static final PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static void broadcastMessage(String message) {
        show("broadcast: " + message);
    }

    public static void show(String line) {
        seen.add(line);
    }

    /** Runs a command line for the sender; when the executor returns false the sender gets the usage. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return false;
        }
        boolean handled;
        try {
            handled = command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            throw new IllegalStateException("Unhandled exception executing /" + commandLine, e);
        }
        if (!handled) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }
}
