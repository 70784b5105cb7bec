/* Stand-in for the Bukkit API: a command and the usage shown when its executor returns false. */
package org.bukkit.command;

public class Command {

    private final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
