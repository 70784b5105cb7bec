/* Stand-in for the Bukkit API: the server console, which holds every permission. */
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        Bukkit.show("to console: " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
