package fr.sydanex.Bin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bin extends JavaPlugin {

	

	@Override
	public void onEnable() {
		PluginManager pm = Bukkit.getPluginManager();
		// Both BinCommand instances read the config when built, before saveDefaultConfig runs, and
		// keep separate copies.
		pm.registerEvents(new BinCommand(), this);
		getCommand("bin").setExecutor(new BinCommand());
		saveDefaultConfig();
		Bukkit.broadcastMessage("§8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on bukkit!");
		
	}
	

	
	
	@Override
	public void onDisable() {
		
	}

}
