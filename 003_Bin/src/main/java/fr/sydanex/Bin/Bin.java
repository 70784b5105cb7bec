/*
 * Entry point registering BinCommand as click listener and /bin executor.
 */
package fr.sydanex.Bin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bin extends JavaPlugin{
	
	public void onEnable() {
		 // Must run first: BinCommand reads config.yml from disk when constructed.
		 this.saveDefaultConfig();
		 PluginManager pm = Bukkit.getPluginManager();
		 pm.registerEvents(new BinCommand(), this);
		 getCommand("bin").setExecutor(new BinCommand());
	}
	
	public void onDisable() {
		
	}
}
