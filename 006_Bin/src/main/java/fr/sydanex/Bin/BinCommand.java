/*
 * Provides a throwaway "bin" chest menu that players can open by command, by right-clicking a
 * converted sign, or by trying to drop an item when dropping is blocked. The constructor loads
 * settings into static fields from the plugin config and from a language file under messages/, and
 * every handler reads those fields, so a reload changes them all at once. The menu is recognised
 * only by its title, "§8" plus the translated menu name, and bin signs only by their second line.
 * Each opening builds a fresh inventory, so nothing placed in it is kept by this code.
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
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BinCommand implements CommandExecutor,Listener {

	private Bin main;
	
	
	public BinCommand(Bin plugin) { this.main=plugin;
	// Loading here fills the static fields before any command or event reaches this object.
	reloadConfig();
	}
	
	// config vars
	static String menuName,itemName,signName,signText,noDropMessage,lang,signPermissionCreate,signPermissionUse,commandPermission;
	/**
	 * Filled by getBoolean, which yields false when a key is absent.
	 */
	static Boolean soundsAllow,canDrop,enablePermissions;
	static List<String> itemLore,worldDisabled;
	
	// config file vars
	private static FileConfiguration translation=null;
	private static File translationFile=null;
	
    
    private void reloadConfig() {
    	// reloading all config vars
    	main.reloadConfig();
        
    	// reloading all translation vars
    	FileConfiguration config=this.main.getConfig();
    	lang=config.getString("lang");
    	
    	// The lang value is used as the whole file name, so it must carry its extension, e.g.
    	// "en.yml" loads messages/en.yml.
    	translationFile=new File(main.getDataFolder(),"/messages/"+lang);
    	translation=YamlConfiguration.loadConfiguration(translationFile);
    	    	
    	// Every key read with replace must exist in the language file, because replace is called
    	// directly on what getString returns; "&" colour codes become "§" codes.
    	menuName=translation.getString("menuName").replace("&","§");
    	itemName=translation.getString("itemName").replace("&","§");
    	signName=translation.getString("signName").replace("&","§");
    	signText=translation.getString("signText").replace("&","§");
    	
    	signPermissionCreate=translation.getString("signPermissionCreate").replace("&","§");
    	signPermissionUse=translation.getString("signPermissionUse").replace("&","§");
    	commandPermission=translation.getString("commandPermission").replace("&","§");
    	
    	noDropMessage=translation.getString("noDropMessage");
    	itemLore=translation.getStringList("itemLore");
    	
    	// reload other vars
    	soundsAllow=config.getBoolean("soundsAllow");
    	enablePermissions=config.getBoolean("enablePermissions");
    	canDrop=config.getBoolean("canDrop");
    	// Read from the key "worldDisable"; DropItem does nothing in worlds named here.
    	worldDisabled=config.getStringList("worldDisable");
    	
	}
    
    private void openBin(Player p) {
    	if(soundsAllow==true) {p.playSound(p.getLocation(),Sound.ENTITY_EXPERIENCE_ORB_PICKUP,1, 1);}
	    	
		ItemStack item=new ItemStack(Material.BOOK);
		ItemMeta itemMeta=item.getItemMeta();
		// 54 slots gives six rows with no holder; this exact title is what InventoryClick and
		// InventoryClose compare against.
		Inventory binMenu = Bukkit.createInventory(null, 54, "§8"+menuName);
			    
	    itemMeta.setDisplayName("§c"+itemName);
	    
	    List<String> lore=new ArrayList<String>();
	    
	    for(String val:itemLore) {
	    	// Lore lines are converted one by one, so "&" codes inside the configured lore still
	    	// work after the grey prefix.
	    	lore.add("§7"+val.replace("&", "§"));
	    }
	    
	    itemMeta.setLore(lore);
	    
	    item.setItemMeta(itemMeta);
	    		
		// Slot 22 is row 3, column 5 (2*9+4), the middle of the upper half.
		binMenu.setItem(22,item);
		
		p.openInventory(binMenu);
    }
    
    /**
     * Returns false only for a single argument that is neither an allowed reload nor info, so
     * "reload" without the permission also shows usage; any other argument count, including two or
     * more, opens the bin.
     */
    public boolean onCommand(CommandSender sender,Command cmd,String label, String[] args) {
    	
	    	if(sender instanceof Player) {
	    			if(args.length==1) {
			    			if(args[0].equalsIgnoreCase("reload")&&sender.hasPermission("superbin.command.reload")) {
			    				sender.sendMessage("§8| §cSuperBin By ExampleDev §8| §6Reloading config.yml file...");
			    				reloadConfig();
			        			sender.sendMessage("§8| §cSuperBin By ExampleDev §8| §6Reload complete!");
			    			}else if(args[0].equalsIgnoreCase("info")){
			        			sender.sendMessage("§8| §cSuperBin By ExampleDev §8| §6Please give me 5 stars on spigot if you like the plugin ! §7https://plugins.example/resources/superbin/");
			        		}else {return false;}
		    		}else{
		    			
		    			Player p=(Player)sender;
		    			
		    			// The permission is only checked when enablePermissions is on; otherwise
		    			// everyone may open the bin.
		    			if(enablePermissions==true&&!p.hasPermission("superbin.command.use")) {
		    				p.sendMessage(commandPermission);
		    			}else {openBin(p);}
		    			
		    		}
	    	}else {sender.sendMessage("§cThis command can't be execute by console!");}
	    
	    return true;
    }
    	
    @EventHandler
	public void InventoryClick(InventoryClickEvent e) {
		if(e.getCurrentItem()!=null&&e.getCurrentItem().getItemMeta()!=null&&e.getCurrentItem().getItemMeta().getDisplayName()!=null) {
			
			// Cancelling clicks on the book keeps it from being taken out; other items in the menu
			// can still be moved.
			if(e.getView().getTitle().contentEquals("§8"+menuName)&&e.getCurrentItem().getItemMeta().getDisplayName().contains(itemName)) {
				e.setCancelled(true);
			}
			
		}
	}
    
    @EventHandler
    public void InventoryClose(InventoryCloseEvent e) {
    	// With sounds off the close handler has nothing else to do.
    	if(soundsAllow==false) {return;}
    	
    	if(e.getView().getTitle().contentEquals("§8"+menuName)) {
			Player player=(Player)e.getPlayer();
			
			// The sound is played 15 blocks above the player.
			Location l=new Location (player.getWorld(),player.getLocation().getX(),player.getLocation().getY()+15,player.getLocation().getZ());
	    	player.playSound(l,Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR,1, 1);
    	}
    }
    
    @EventHandler
    public void onSignChange(SignChangeEvent e) {
    	
    	if(!e.getLine(0).isEmpty()) {
	    	// The "[bin]" tag is matched case-insensitively, so "[BIN]" also converts the sign.
	    	if(e.getLine(0).equalsIgnoreCase("[bin]")) {

	    		if(enablePermissions==true&&!e.getPlayer().hasPermission("superbin.sign.create")) {
	    			e.getPlayer().sendMessage(signPermissionCreate);
	    		}else {
		    		e.setLine(0,"");
		    		e.setLine(1,"§8["+"§c"+signName+"§8]");
		    		e.setLine(2,"§8"+signText);
	    		}
	    	}
    	}
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
    	if(e.getAction()==Action.RIGHT_CLICK_BLOCK&&e.getClickedBlock().getState() instanceof Sign) {

    		Sign s=(Sign)e.getClickedBlock().getState();
    		// This must match the text written in onSignChange; signs made before signName changes
    		// stop opening the bin after a reload.
    		if(s.getLine(1).equalsIgnoreCase("§8[§c"+signName+"§8]")) {

    			if(enablePermissions==true&&!e.getPlayer().hasPermission("superbin.sign.use")){
	        		e.getPlayer().sendMessage(signPermissionUse);
	    		}else{ openBin(e.getPlayer()); }
    		}
    	}
    }
    
    @EventHandler
    public void DropItem(PlayerDropItemEvent e) {

    	// In disabled worlds drops are left untouched.
    	if(!worldDisabled.contains(e.getPlayer().getWorld().getName())) {
	    	InventoryView v=e.getPlayer().getOpenInventory();
	    	
	    	if(!e.getPlayer().hasPermission("superbin.drop")&&!canDrop) {
		    	// With no other window open the view type is CRAFTING (or CREATIVE), so pressing
		    	// drop cancels it, closes the inventory and opens the bin; with a container open
		    	// the drop is only cancelled.
		    	if(v.getType()!=InventoryType.CREATIVE&&v.getType()!=InventoryType.CRAFTING) {
		    		e.setCancelled(true);
		    		
		    	}else { e.getPlayer().closeInventory(); e.setCancelled(true); openBin(e.getPlayer()); }
	    	}
    	}
    }
    
    
}
