/*
 * Opens a throwaway chest GUI for players and guards item drops. reloadConfig reads config.yml and
 * the chosen language file into static fields that every handler reads, and openBin builds a fresh
 * inventory from the gui section and may play a sound. The /bin command, right-clicks on a
 * converted sign and blocked item drops all lead to openBin, while the click and close handlers
 * recognise the GUI only by its title "§8"+menuName and its decorative items only by display name.
 * Because the fields are static, a reload through the command instance also updates the separate
 * listener instance.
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
import org.bukkit.configuration.ConfigurationSection;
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
     * These fields are filled by reloadConfig and are shared by every BinCommand instance.
     */
    static String guiItem, guiOpenSound, guiCloseSound, menuName, signName, signText, noDropMessage, lang, signPermissionCreate, signPermissionUse, commandPermission;
    static Boolean soundsAllow, canDrop, enablePermissions, clickClear;
    static List<String> worldDisabled;
    static int guiSize;
    static ConfigurationSection guiItems;
    private static FileConfiguration translation = null;
    private static File translationFile = null;

    public BinCommand(Bin plugin) {
        this.main = plugin;
        // Loading here sets the static settings before either instance handles a command or event.
        reloadConfig();
    }

    // Function for loading the config.yml file
    private void reloadConfig(){
        main.reloadConfig();
        FileConfiguration config = main.getConfig();

        // config values loading
        this.lang = config.getString("lang");

        // translation values loading
        translationFile = new File(main.getDataFolder(), "/messages/" +  lang);
        translation = YamlConfiguration.loadConfiguration(translationFile);

        // Ampersand codes become section-sign colour codes, so "&cBin" is shown in red; each of
        // these keys must be present in the language file.
        this.menuName = translation.getString("menuName").replace("&", "§");
        this.signName = translation.getString("signName").replace("&", "§");
        this.signText = translation.getString("signText").replace("&", "§");
        this.signPermissionCreate = translation.getString("signPermissionCreate").replace("&", "§");
        this.signPermissionUse = translation.getString("signPermissionUse").replace("&", "§");
        this.commandPermission = translation.getString("commandPermission").replace("&", "§");
        this.noDropMessage = translation.getString("noDropMessage");

        this.soundsAllow = config.getBoolean("soundsAllow");
        this.enablePermissions = config.getBoolean("enablePermissions");
        this.canDrop = config.getBoolean("canDrop");
        this.clickClear = config.getBoolean("clickClear");
        this.worldDisabled = config.getStringList("worldDisable");

        // guiSize counts rows, and openBin multiplies it by 9, so a value of 3 gives a 27-slot
        // inventory.
        this.guiSize = config.getInt("guiSize");
        // The gui section comes from the language file rather than config.yml, so item names and
        // lore can be translated.
        this.guiItems = translation.getConfigurationSection("gui");
        this.guiOpenSound = config.getString("guiOpenSound");
        this.guiCloseSound = config.getString("guiCloseSound");
    }

    // Function to define an ItemStack and modify it:
    private ItemStack getItem(Material material, String name, List<String> lore){
        ItemStack item = new ItemStack(material);
        ItemMeta itemMeta = item.getItemMeta();
        // The "§c" prefix is also what InventoryClick prepends when matching names, so both places
        // must stay in step.
        itemMeta.setDisplayName("§c" + name);
        List<String> ilore = new ArrayList<String>();
        for(String val : lore){
            // Each lore line is shown in grey, and its own & codes are translated after that
            // prefix.
            ilore.add("§7" + val.replace("&", "§"));
        }
        itemMeta.setLore(ilore);
        item.setItemMeta(itemMeta);
        return item;
    }

    // Function to open the trash can :
    private void openBin(Player player){

        // The sound part
        if(BinCommand.soundsAllow){
            Sound sound = null;
            // An unknown sound name in config makes valueOf throw, and the fallback sound is used
            // instead.
            try {
                sound = Sound.valueOf(guiOpenSound);
            } catch (Exception err){
                sound = Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
            }
            player.playSound(player.getLocation(), sound, 1, 1);
        }
        // The inventory has no owner and the title "§8"+menuName, which is the only mark the click
        // and close handlers use to spot this GUI.
        Inventory binMenu = Bukkit.createInventory(null, BinCommand.guiSize * 9, "§8" + BinCommand.menuName);
        for(String key : guiItems.getKeys(false)) {
            String name = guiItems.getString(key + ".name").replace("&", "§");

            // An unknown material name gives null and falls back to a book.
            Material material = Material.getMaterial(guiItems.getString(key + ".material"));
            if(material == null){
                material = Material.BOOK;
            }
            List<String> lore = guiItems.getStringList(key + ".lore");
            int position = guiItems.getInt(key + ".position");
            ItemStack item = getItem(material, name, lore);
            // Position is checked against the slot count: with guiSize 3, position 30 is not below
            // 27, so the item goes into the first free slot instead.
            if(position < guiSize*9){
                binMenu.setItem(position, item);
            } else {
                binMenu.addItem(item);
            }
        }
        player.openInventory(binMenu);
    }

    // Handles the /bin command and its subcommands:
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {

            // The admin's command for reload the config.yml values :
            if(args.length == 1){
                // Without the reload permission, "reload" falls through to the info test and then
                // returns false, so the caller sees the command usage.
                if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("superbin.command.reload")) {
                    sender.sendMessage("§8| §cSuperBin By Kestrel9 §8| §6Reloading config.yml file...");
                    reloadConfig();
                    sender.sendMessage("§8| §cSuperBin By Kestrel9 §8| §6Reload complete!");
                } else if(args[0].equalsIgnoreCase("info")){
                    sender.sendMessage("§8| §cSuperBin By Kestrel9 §8| §6Please give me 5 stars on spigot if you like the plugin ! §7https://plugins.example/superbin/");
                } else {
                    return false;
                }
            }

            // The /bin command
            else { // open Bin for the player :

                Player player = (Player) sender;
                // With permissions disabled, any player may open the bin.
                if (BinCommand.enablePermissions) {
                    if(!player.hasPermission("superbin.command.use")){
                        player.sendMessage(commandPermission);
                    } else {
                        openBin(player);
                    }
                } else {
                    openBin(player);
                }
            }
        } else { // if the sender isn't a player
            // Console senders only get this message, and true is still returned so no usage text
            // is shown.
            sender.sendMessage("§cThis command can't be execute by console!");
        }
        return true;
    }

    @EventHandler
    public void InventoryClick(InventoryClickEvent e) { // Function for make clickables item in SuperBin inventory
        // Items without meta or a name cannot be GUI decorations, so they are ignored, and the
        // name comparison below never sees a null.
        if(e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null){ return; }
        if(e.getCurrentItem().getItemMeta().getDisplayName() == null){ return; }
        if(!e.getView().getTitle().contentEquals("§8" + menuName)) { return;}

        for(String key : guiItems.getKeys(false)) {
            // String.valueOf turns a missing name into "null" before replace runs. Matching is by
            // display name only, so any item carrying the same coloured name inside this view is
            // also locked.
            if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§c" + String.valueOf(guiItems.getString(key + ".name")).replace("&", "§"))) {
                // Cancelling the click keeps the decorative item from being taken or moved.
                e.setCancelled(true);
                if(BinCommand.clickClear) {
                    e.getWhoClicked().closeInventory();
                    // Reopening builds a brand-new inventory, so items placed in the old one are
                    // not carried over by this code.
                    openBin((Player) e.getWhoClicked());
                }
            }
        }
    }

    @EventHandler
    public void InventoryClose(InventoryCloseEvent e){ // Function run when an player close SuperBin inventory
        // Playing the close sound is the only work done here, so nothing happens when sounds are
        // off.
        if(!soundsAllow) {return;}
        if(!e.getView().getTitle().contentEquals("§8" + menuName)){return;}
        Player player = (Player) e.getPlayer();
        // The sound is played at a point 15 blocks above the player.
        Location loc = new Location(player.getWorld(), player.getLocation().getX(), player.getLocation().getY()+15, player.getLocation().getZ());
        Sound sound = null;
        try {
            sound = Sound.valueOf(guiCloseSound);
        } catch (Exception err){
            // If the configured close sound name is invalid, this wooden-door sound is used
            // instead.
            sound = Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR;
        }
        player.playSound(loc, sound, 1, 1);
    }

    @EventHandler
    public void onSignChange(SignChangeEvent e){ // Function to configure SuperBin sign
        if(e.getLine(0).isEmpty()){return;}
        // Only signs whose first line reads [bin], in any case, are converted.
        if(e.getLine(0).equalsIgnoreCase("[bin]")) {
            if(BinCommand.enablePermissions){
                if(!e.getPlayer().hasPermission("superbin.sign.create")){
                    e.getPlayer().sendMessage(BinCommand.signPermissionCreate);
                } else {
                    e.setLine(0, "");
                    e.setLine(1, "§8[§c" + BinCommand.signName + "§8]");
                    e.setLine(2, "§8" + BinCommand.signText);
                }
            } else {
                e.setLine(0, "");
                e.setLine(1, "§8[§c" + BinCommand.signName + "§8]");
                e.setLine(2, "§8" + BinCommand.signText);
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) { // this function make SuperBin sign clickable
        // The action is checked first, so the clicked block is only read for block right-clicks.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || !(e.getClickedBlock().getState() instanceof Sign)) {return;}
        Sign s = (Sign) e.getClickedBlock().getState();
        // The comparison uses the current signName, so signs made before signName changes no
        // longer open the bin.
        if(s.getLine(1).equalsIgnoreCase("§8[§c" + BinCommand.signName + "§8]")){
            if(BinCommand.enablePermissions){
                if(!e.getPlayer().hasPermission("superbin.sign.use")){
                    e.getPlayer().sendMessage(BinCommand.signPermissionUse);
                } else {
                    openBin(e.getPlayer());
                }
            } else {
                openBin(e.getPlayer());
            }
        }
    }

    @EventHandler
    public void DropItem(PlayerDropItemEvent e){ // this function make items can't be dropped
        // Worlds listed under worldDisable keep normal dropping.
        if (worldDisabled.contains(e.getPlayer().getWorld().getName())) {return;}
        InventoryView view = e.getPlayer().getOpenInventory();
        // A drop is only blocked when drops are disabled in config and the player lacks the drop
        // permission.
        if(!e.getPlayer().hasPermission("superbin.drop") && !BinCommand.canDrop){
            // CREATIVE and CRAFTING are the views a player has open with only their own inventory;
            // in those views the drop is cancelled and the bin is opened in its place, while in
            // any other open view the drop is simply cancelled.
            if(view.getType() != InventoryType.CREATIVE && view.getType() != InventoryType.CRAFTING){
                e.setCancelled(true);
            } else {
                e.getPlayer().closeInventory();
                e.setCancelled(true);
                openBin(e.getPlayer());
            }
        }
    }
}
