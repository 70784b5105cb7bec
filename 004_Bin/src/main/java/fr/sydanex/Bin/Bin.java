package fr.sydanex.Bin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bin extends JavaPlugin {

	

	@Override
	public void onEnable() {
		saveDefaultConfig();
		PluginManager pm = Bukkit.getPluginManager();
		// Both BinCommand instances read the config when built, so it is saved first, and each
		// keeps its own copy.
		pm.registerEvents(new BinCommand(), this);
		getCommand("bin").setExecutor(new BinCommand());
		Bukkit.broadcastMessage("§8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on bukkit!");
		
	}
	

	
	
	@Override
	public void onDisable() {
		
	}

}
