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
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BinCommand implements CommandExecutor, Listener {

	private Bin main;
	
	/**
	 * Static, so they are shared by every instance and are written only by reloadConfig.
	 */
	static String guiItem, guiOpenSound, guiCloseSound, menuName, itemName, signName, signText, noDropMessage, lang, signPermissionCreate, signPermissionUse, commandPermission;
	static Boolean soundsAllow, canDrop, enablePermissions;
	static List<String> itemLore, worldDisabled;
	static int guiSize, guiItemPos;
	
	private static FileConfiguration translation = null;
	private static File translationFile = null;
	
	public BinCommand(Bin plugin) {
		main = plugin;
		reloadConfig();
	}
	
	/**
	 * Re-reads the plugin config, then loads the translation file named by "lang" and turns "&"
	 * colour codes into "§" for most messages.
	 */
	private void reloadConfig() {
		main.reloadConfig();
		FileConfiguration config = main.getConfig();
		lang = config.getString("lang");
		// The value of lang is used as the whole file name, so "en.yml" gives
		// dataFolder/messages/en.yml.
		translationFile = new File(main.getDataFolder(), "/messages/" + lang);
		translation = YamlConfiguration.loadConfiguration(translationFile);
		
		menuName = translation.getString("menuName").replace("&", "§");
		itemName = translation.getString("itemName").replace("&", "§");
		signName = translation.getString("signName").replace("&", "§");
		signText = translation.getString("signText").replace("&", "§");
		signPermissionCreate = translation.getString("signPermissionCreate").replace("&", "§");
		signPermissionUse = translation.getString("signPermissionUse").replace("&", "§");
		commandPermission = translation.getString("commandPermission").replace("&", "§");
		noDropMessage = translation.getString("noDropMessage");
		itemLore = translation.getStringList("itemLore");
		
		soundsAllow = config.getBoolean("soundsAllow");
		enablePermissions = config.getBoolean("enablePermissions");
		canDrop = config.getBoolean("canDrop");
		worldDisabled = config.getStringList("worldDisable");
		guiSize = config.getInt("guiSize");
		guiItemPos = config.getInt("guiItemPos");
		guiItem = config.getString("guiItem");
		guiOpenSound = config.getString("guiOpenSound");
		guiCloseSound = config.getString("guiCloseSound");
	}
	
	private void openBin(Player p) {
		if(soundsAllow) {
			// Sound.valueOf throws on an unknown name, so a bad config value falls back to the
			// experience-orb pickup sound.
			Sound guiOS = null;
			try {
				guiOS = Sound.valueOf(guiOpenSound);
			}catch(Exception err) {
				guiOS = Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
				
			}
			p.playSound(p.getLocation(), guiOS, 1, 1);
		}
		// getMaterial returns null for an unknown name, so the display item falls back to a book.
		Material material = Material.getMaterial(guiItem);
		if(material == null) material = Material.BOOK;
		ItemStack item = new ItemStack(material);
		ItemMeta itemMeta = item.getItemMeta();
		// guiSize counts rows of nine, so a guiSize of 3 gives 27 slots. The title must match the
		// string built in the click and close handlers.
		Inventory binMenu = Bukkit.createInventory(null, guiSize * 9, "§8" + menuName);
		itemMeta.setDisplayName("§c" + itemName);
		List<String> lores = new ArrayList<String>();
		// Lore is not converted in reloadConfig, so each line gets the grey prefix and the "&"
		// conversion here.
		for(String val : itemLore) {
			lores.add("§7" + val.replace("&", "§"));
		}
		itemMeta.setLore(lores);
		item.setItemMeta(itemMeta);
		binMenu.setItem(guiItemPos, item);
		p.openInventory(binMenu);
	}
	
	/**
	 * With one argument, a player without the reload permission who types "reload" also fails the
	 * "info" test, so the method returns false. With zero or two or more arguments, the bin opens
	 * instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("superbin.command.reload")) {
					sender.sendMessage("§8| §cSuperBin By Binkeeper §8| §6Reloading config.yml file...");
					reloadConfig();
					sender.sendMessage("§8| §cSuperBin By Binkeeper §8| §6Reload complete!");
				}else if(args[0].equalsIgnoreCase("info")) {
					sender.sendMessage("§8| §cSuperBin By Binkeeper §8| §6Please give me 5 stars on spigot if you like the plugin ! §7https://plugins.example/superbin/");
				}else return false;
			}else {
				Player p = (Player) sender;
				// The permission is checked only when enablePermissions is true.
				if(enablePermissions && !p.hasPermission("superbin.command.use")) p.sendMessage(commandPermission);
				else {
					openBin(p);
				}
			}
		}else sender.sendMessage("§cThis command can't be execute by console!");
		
		return true;
	}
	
	@EventHandler
	public void InventoryClick(InventoryClickEvent e) {
		// Items with no meta or display name can't be the menu item, so they are ignored.
		if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null || e.getCurrentItem().getItemMeta()
					.getDisplayName() == null) {
			return;
		}

		if (e.getView().getTitle().contentEquals("§8" + menuName)) {
			// This is a substring match, so any item whose name contains itemName is locked while
			// this menu is open, not only the display item.
			if (e.getCurrentItem().getItemMeta().getDisplayName().contains(itemName)) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
    public void InventoryClose(InventoryCloseEvent e){
        // The close sound plays only when the closed view's title matches the bin title and sounds
        // are enabled.
        if(!soundsAllow) return;
        if(e.getView().getTitle().contentEquals("§8" + menuName)) {
        	Player p = (Player) e.getPlayer();
        	// The close sound is played 15 blocks above the player
        	Location loc = new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 15, p.getLocation().getZ());
            Sound guiCS = null;
            try {
            	guiCS = Sound.valueOf(guiCloseSound);
            }catch(Exception err) {
            	guiCS = Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR;
            	
            }
        	p.playSound(loc, guiCS, 1, 1);
        }
    }
	
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		if(e.getLine(0).isEmpty()) return;
		if(e.getLine(0).equalsIgnoreCase("[bin]")) {
			if(enablePermissions && !e.getPlayer().hasPermission("superbin.sign.create")) {
				e.getPlayer().sendMessage(signPermissionCreate);
			}else {
				e.setLine(0, "");
				e.setLine(1, "§8[§c" + signName + "§8]");
				e.setLine(2, "§8" + signText);
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (e.getClickedBlock().getState() instanceof Sign)) {
			Sign s = (Sign) e.getClickedBlock().getState();
			// The marker is built from the current signName. After a reload that changes signName,
			// older signs no longer match.
			if(s.getLine(1).equalsIgnoreCase("§8[§c" + signName + "§8]")) {
				if(enablePermissions && !e.getPlayer().hasPermission("superbin.sign.use")) {
					e.getPlayer().sendMessage(signPermissionUse);
				}else {
					openBin(e.getPlayer());
				}
			}
		}
	}
	
	@EventHandler
	public void DropItem(PlayerDropItemEvent e) {
		// Worlds listed under worldDisable keep normal dropping.
		if(worldDisabled.contains(e.getPlayer().getWorld().getName())) return;
    	InventoryView view = e.getPlayer().getOpenInventory();
    	// A drop is blocked only when canDrop is false and the player lacks the superbin.drop
    	// permission.
    	if(!e.getPlayer().hasPermission("superbin.drop") && !canDrop) {
    		// If the player is only in their own inventory view (crafting or creative), it is
    		// closed and the bin opens instead. In any other open inventory, the drop is just
    		// cancelled.
    		if (view.getType() == InventoryType.CREATIVE || view.getType() == InventoryType.CRAFTING) {
        		e.getPlayer().closeInventory();
            	e.setCancelled(true);
            	openBin(e.getPlayer());
        	}else {
            	e.setCancelled(true);
        	}
    	}
	}
}
