/*
 * Opens a six-row menu holding one configured book for the player, and blocks clicks on that book.
 * The menu title and book name come from config.yml and are read once when each instance is built.
 * The click handler finds the menu and the book by matching the same prefixed strings that
 * onCommand writes, so the two methods must keep their prefixes in step.
 */
package fr.sydanex.Bin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BinCommand implements CommandExecutor, Listener{
	
	File configFile = new File("plugins/Bin/config.yml");
	FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
	String menuName = config.getString("menuName");
	String itemName = config.getString("itemName");
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			ItemStack item = new ItemStack(Material.BOOK);
			ItemMeta itemMeta = item.getItemMeta();
			// 54 slots is six rows of nine; the title ends in §8 followed by menuName, which the
			// click check looks for.
			Inventory binMenu = Bukkit.createInventory(null, 54, "§8§c§e§8" + menuName);
			itemMeta.setDisplayName("§c" + itemName);
			List<String> lore = new ArrayList<String>();
            for(final String itemLore : config.getStringList("itemLore")){
				lore.add("§7" + itemLore);
            }
			itemMeta.setLore(lore);
			item.setItemMeta(itemMeta);
			// Slot 22 is row 2, column 4 (2*9+4), the centre of the third row.
			binMenu.setItem(22, item);
			player.openInventory(binMenu);
		}else {
			sender.sendMessage("§cThis command can't be execute by console!");
		}
		// Returning true even for console keeps Bukkit from sending the usage message.
		return true;
	}
	@EventHandler
	public void InventoryClick(InventoryClickEvent e) {
		// A menu named Trash gets the title §8§c§e§8Trash, which contains §8Trash, so it matches.
		if(e.getInventory().getName().contains("§8" + menuName)) {
			ItemStack current = e.getCurrentItem();
			// Empty slots and items without a display name cannot be the bin item
			if(current != null && current.hasItemMeta() && current.getItemMeta().hasDisplayName()
				&& current.getItemMeta().getDisplayName()
				.contains("§c" + itemName)){
				// Stops the book being taken or moved.
				e.setCancelled(true);
			}
		}
	}
}
