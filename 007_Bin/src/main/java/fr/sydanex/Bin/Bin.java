/*
 * On enable, writes the default config and English messages, then registers one BinCommand as
 * event listener and another as /bin executor.
 */
package fr.sydanex.Bin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Bin extends JavaPlugin {

	@Override
	public void onEnable() {
		saveDefaultConfig();
		saveResource("messages/en.yml", false);
		Bukkit.getPluginManager().registerEvents(new BinCommand(this), this);
		this.getCommand("bin").setExecutor(new BinCommand(this));
	}
}
