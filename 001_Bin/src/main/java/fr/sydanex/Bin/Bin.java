/*
 * Plugin entry point that, on enable, writes the default config and wires BinCommand up as both
 * event listener and bin command executor.
 */
package fr.sydanex.Bin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bin extends JavaPlugin
{


    public Bin() {}


    @Override
    public void onEnable()
    {

        // Must run before the first new BinCommand(), since that first use triggers the static
        // reads of the config file.
        this.saveDefaultConfig();

        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new BinCommand(), this);
        this.getCommand("bin").setExecutor(new BinCommand());

        Bukkit.broadcastMessage("§8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on bukkit!");

    }

    @Override
    public void onDisable()
    {

    }

}
