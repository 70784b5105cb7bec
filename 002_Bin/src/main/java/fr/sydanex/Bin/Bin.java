/*
 * Plugin entry point that writes the default config and six language files to the data folder,
 * registers BinCommand as both event listener and /bin executor, and broadcasts the same notice on
 * enable and disable.
 */
package fr.sydanex.Bin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Bin extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // With replace set to false, existing copies of these files keep any edits made to them.
        saveResource("messages/en.yml", false);
        saveResource("messages/fr.yml", false);
        saveResource("messages/it.yml", false);
        saveResource("messages/es.yml", false);
        saveResource("messages/ru.yml", false);
        saveResource("messages/de.yml", false);

        // Two separate BinCommand instances are created here; they still share settings because
        // BinCommand keeps them in static fields.
        Bukkit.getPluginManager().registerEvents(new BinCommand(this), this);
        this.getCommand("bin").setExecutor(new BinCommand(this));
        Bukkit.broadcastMessage("§8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on spigot!");
    }

    @Override
    public void onDisable() {
        Bukkit.broadcastMessage("§8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on spigot!");
    }
}
