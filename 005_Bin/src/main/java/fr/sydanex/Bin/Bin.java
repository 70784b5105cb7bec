/*
 * Plugin entry point that writes the default config if absent, then wires one handler class up as
 * both event listener and bin command executor.
 */
package fr.sydanex.Bin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Bin extends JavaPlugin {

	public void onEnable() {

		// Must run before the handler is built, because its constructor reads config keys.
		saveDefaultConfig();

		Bukkit.getPluginManager().registerEvents(new BinCommand(this), this);
		getCommand("bin").setExecutor(new BinCommand(this));

		Bukkit.broadcastMessage("§8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on spigot!");
	}

	public void onDisable() {
		Bukkit.broadcastMessage("§8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on spigot!");
	}

}
