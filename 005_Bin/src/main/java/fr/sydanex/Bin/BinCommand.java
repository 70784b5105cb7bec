/*
 * Implements a disposal menu: the bin command opens a 54-slot chest view holding one labelled
 * book, and this class does not keep that inventory after opening it, so nothing placed in it is
 * given back. Config values are copied into static fields, once in the constructor and again on
 * the reload subcommand. Every listener matches inventory titles and sign lines against strings
 * built from those fields, so the formatting prefixes used when building and when matching must
 * stay identical. Signs typed as [bin] become bin signs whose right-click runs the command, and
 * item drops can be cancelled and redirected to the menu.
 */
package fr.sydanex.Bin;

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

	//DEBUT DE LA PARTIE GLOBAL

	private Bin main;

	public BinCommand(Bin bin) {
		main = bin;
		FileConfiguration Config = main.getConfig();
		// Turns & colour codes into the § form; each key must exist, or getString returns null and
		// replace fails.
		menuName = Config.getString("menuName").replace("&", "§");
		itemName = Config.getString("itemName").replace("&", "§");
		signName = Config.getString("signName").replace("&", "§");
		signText = Config.getString("signText").replace("&", "§");
		soundsAllow = Config.getBoolean("soundsAllow");
		noDropMessage = Config.getString("noDropMessage");
		canDrop = Config.getBoolean("canDrop");
		itemLore = Config.getStringList("itemLore");
		worldDisabled = Config.getStringList("worldDisable");
	}

	//DECLARE FOR CONFIGURATION

	static String menuName;
	/**
	 * Static, so a reload through the command instance also updates the values read by the
	 * separate listener instance created in Bin.
	 */
	static String itemName;
	static String signName;
	static String signText;
	static String noDropMessage;
	static Boolean soundsAllow;
	static Boolean canDrop;
	static List<String> itemLore;
	static List<String> worldDisabled;

	//FIN DE LA PARTIE GLOBAL

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {

			// Any argument count except one opens the menu, so /bin a b still opens it; exactly
			// one argument is read as a subcommand.
			if (args.length != 1) {

				Player player = (Player)sender;

				if (soundsAllow) {
					player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
				}

				ItemStack item = new ItemStack(Material.BOOK);
				ItemMeta itemMeta = item.getItemMeta();
				// The §8 prefix is part of the title that InventoryClick and InventoryClose
				// compare against.
				Inventory binMenu = Bukkit.createInventory(null, 54, "§8" + menuName);

				itemMeta.setDisplayName("§c" + itemName);

				List<String> lore = new ArrayList<String>();

				for (String val : itemLore) {
					lore.add("§7" + val.replace("&", "§"));
				}
				itemMeta.setLore(lore);

				item.setItemMeta(itemMeta);

				// Slot 22 is the centre of the third row: row index 2 × 9 + column 4.
				binMenu.setItem(22, item);

				player.openInventory(binMenu);

				return true;
			} else {

				// An unknown word or a missing permission falls through to false, which makes
				// Bukkit show the command's usage text.
				if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("SuperBin.admin")) {

					main.reloadConfig();
					FileConfiguration Config = main.getConfig();

					sender.sendMessage("§8| §cSuperBin By Sampledev §8| §6Reloading config.yml file...");

					menuName = Config.getString("menuName").replace("&", "§");
					itemName = Config.getString("itemName").replace("&", "§");
					signName = Config.getString("signName").replace("&", "§");
					signText = Config.getString("signText").replace("&", "§");
					noDropMessage = Config.getString("noDropMessage").replace("&", "§");
					itemLore = Config.getStringList("itemLore");
					worldDisabled = Config.getStringList("worldDisable");
					soundsAllow = Config.getBoolean("soundsAllow");
					canDrop = Config.getBoolean("canDrop");

					sender.sendMessage("§8| §cSuperBin By sampledev §8| §6Reload complete!");

					return true;
				}

				return false;
			}
		}

		sender.sendMessage("§cThis command can't be execute by console!");
		return true;
	}

	@EventHandler
	public void InventoryClick(InventoryClickEvent e) {

		if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null || e.getCurrentItem().getItemMeta().getDisplayName() == null) return;

		if (e.getView().getTitle().contentEquals("§8" + menuName)) {
			// contains rather than equals because the book's name carries a §c prefix, for example
			// itemName "Bin" becomes "§cBin"; any item whose name includes itemName is also
			// locked.
			if (e.getCurrentItem().getItemMeta().getDisplayName().contains(itemName)) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void InventoryClose(InventoryCloseEvent e) {

		// With sounds off, closing the menu does nothing here.
		if(soundsAllow == false) {
			return;
		}

		if(e.getView().getTitle().contentEquals("§8" + menuName)) {

			Player player = (Player)e.getPlayer();
			// Plays the sound 15 blocks above the player rather than at their position.
			Location loc = new Location(player.getWorld(), player.getLocation().getX(), player.getLocation().getY() + 15, player.getLocation().getZ());
			player.playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 1.0F, 1.0F);
		}
	}

	//AUTO BIN SIGN
	@EventHandler
	  public void onSignChange(SignChangeEvent e){

	      if(!e.getLine(0).isEmpty()) {
	         if(e.getPlayer().hasPermission("superbin.sign")){

	            if(e.getLine(0).equalsIgnoreCase("[bin]")){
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

			if(e.getClickedBlock().getType() == Material.SIGN || e.getClickedBlock().getType() == Material.WALL_SIGN) {

				Sign s = (Sign) e.getClickedBlock().getState();

				if(s.getLine(1).equalsIgnoreCase("§8[§c" + signName + "§8]")) {

					// Runs the command as the player, so it follows the same path as typing /bin.
					e.getPlayer().performCommand("bin");
				}
			}
		}
	}
	@EventHandler
	public void DropItem(PlayerDropItemEvent e) {

		// In worlds listed under worldDisable, drops are never restricted.
		if(worldDisabled.contains(e.getPlayer().getWorld().getName())) return;

		InventoryView view = e.getPlayer().getOpenInventory();

		// Players with superbin.drop bypass the drop block.
		if(e.getPlayer().hasPermission("superbin.drop")) return;

		if(canDrop == false) {
			// A drop made from the player's own or creative inventory view closes it, cancels the
			// drop and opens the bin; drops from any other view are only cancelled.
			if(view.getType() == InventoryType.CREATIVE || view.getType() == InventoryType.CRAFTING) {
				e.getPlayer().closeInventory();
				e.setCancelled(true);
				e.getPlayer().performCommand("bin");

			} else {
				e.setCancelled(true);
			}
		}
	}
}
