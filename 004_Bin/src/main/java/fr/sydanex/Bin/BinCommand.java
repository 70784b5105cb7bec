/*
 * Serves a "bin" menu. The command opens a 54-slot chest titled from config, with one labelled
 * book in its centre. The listeners lead players to it: a "[bin]" sign placed by a permitted
 * player is rewritten with the configured title, and right-clicking such a sign runs the command.
 * A blocked drop opens the menu. The menu is found by title substring and the book by display
 * name, each built with the same colour prefix in every method, so those formats must stay in
 * step. All config values are read once, when the instance is built.
 */
package fr.sydanex.Bin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BinCommand implements CommandExecutor, Listener {	
	/*
	 * Check the name of each item in the config file
	 */
	File configFile = new File("plugins/Bin/config.yml");
	/**
	 * The file is loaded straight from this path when the object is created, so later edits to the
	 * file are not seen by this instance.
	 */
	FileConfiguration config = YamlConfiguration.loadConfiguration(this.configFile);
	String menuName = config.getString("menuName");
	String itemName = config.getString("itemName");
	String signName = config.getString("signName");
	String signText = config.getString("signText");
	
	//Check if sounds are allowed or not
	Boolean soundsAllow = this.config.getBoolean("soundsAllow");
	
	//Check message if can't drop
	String noDropMessage = config.getString("noDropMessage");
	Boolean canDrop = config.getBoolean("canDrop");
	
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args){
		if(s instanceof Player) {		
			Player player = (Player)s;
			if(soundsAllow) {
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1.0F, 50.0F);
			}
			ItemStack item = new ItemStack(Material.BOOK);
			ItemMeta itemMeta = item.getItemMeta();
			// The "§8" prefix is part of the title that InventoryClick, InventoryClose and
			// DropItem look for with contains.
			Inventory binMenu = Bukkit.createInventory(null, 54, "§8" + menuName);
			itemMeta.setDisplayName("§c" + itemName);
			
			
			List<String> lore = new ArrayList<>();
			
			for(String itemLore : config.getStringList("itemLore")) {
				lore.add("§7" + itemLore);
			}
			
			
			itemMeta.setLore(lore);
			item.setItemMeta(itemMeta);
			
			// In a 9-wide grid, index 22 is row 2, column 4 (both from zero), the centre of the
			// 6x9 menu.
			binMenu.setItem(22, item);

			player.openInventory(binMenu);
			
		} else {
			s.sendMessage("§cThis command can't be execute by console!");
		}
		
		// Returning true means Bukkit never prints the command's usage text, even for console
		// senders.
		return true;
	}
	
	
	//Protection from the Inventory
	@EventHandler
	public void InventoryClick(InventoryClickEvent e) {		
		// Each null check guards the call below it. Any click on an item whose name contains the
		// book's name, in any inventory whose title contains the menu title, is cancelled, so the
		// book stays put.
		if(e.getCurrentItem() != null)
			if(e.getCurrentItem().getItemMeta() != null)
				if(e.getCurrentItem().getItemMeta().getDisplayName() != null)
					if(e.getInventory().getName().contains("§8" + menuName) && e.getCurrentItem().getItemMeta().getDisplayName().contains("§c" + itemName)) {
						e.setCancelled(true);
					}
	}
	
	@EventHandler
	public void InventoryClose(InventoryCloseEvent e) {		
		if(e.getInventory().getName().contains("§8" + menuName)) {
			Player player = (Player) e.getPlayer();
			// The break-door sound is placed 15 blocks above the player.
			Location loc = new Location(player.getWorld(), player.getLocation().getX(), player.getLocation().getY() + 15, player.getLocation().getZ());
			if(soundsAllow) {
				player.playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_DOOR_WOOD, 1.0F, 1.0F);
			}
		}
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		if(!(e.getLine(0).isEmpty())) {
			if(e.getPlayer().hasPermission("superbin.sign")) {
				if(e.getLine(0).equalsIgnoreCase("[bin]")) {
					e.setLine(0, "");
					e.setLine(1, "§8[§c" + signName + "§8]");
					e.setLine(2, "§8" + signText);
					
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(e.getClickedBlock().getType() == Material.SIGN_POST || e.getClickedBlock().getType() == Material.WALL_SIGN) {
				Sign s = (Sign) e.getClickedBlock().getState();
				// This must match the text written by onSignChange exactly (case aside), or sign
				// clicks stop opening the menu.
				if(s.getLine(1).equalsIgnoreCase("§8[§c" + signName + "§8]")) {
					e.getPlayer().performCommand("bin");
				}
			}
		}
	}
	
	@EventHandler
	public void DropItem(PlayerDropItemEvent e) {
		// Worlds listed under worldDisable skip every drop rule below.
		if(!(config.getStringList("worldDisable").contains(e.getPlayer().getWorld().getName()))) {
			InventoryView view = e.getPlayer().getOpenInventory();
			// canDrop or the superbin.drop permission lets the drop through. Otherwise the drop is
			// cancelled, and the menu is opened only when it isn't already the open view.
			if(!e.getPlayer().hasPermission("superbin.drop") && !canDrop) {
				if(view.getTitle().contains("§8" + menuName)) {
					e.setCancelled(true);
				} else {
					e.setCancelled(true);
					e.getPlayer().performCommand("bin");
				}
			}
		}
	}


}
