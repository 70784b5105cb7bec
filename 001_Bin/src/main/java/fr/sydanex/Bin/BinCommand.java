/*
 * Provides a trash menu: the bin command opens a fresh 54-slot chest holding one locked book, and
 * nothing here keeps what is left in it after closing. Config values sit in static fields read at
 * class load and re-read by "bin reload", so both BinCommand instances share them. The menu is
 * recognised by a title containing "§8" + menuName, and bin signs by their second line. Signs
 * written with [BIN] are turned into bin signs, and right-clicking one runs the command. When
 * dropping is forbidden, a drop outside the menu is cancelled and the menu opens instead.
 */
package fr.sydanex.Bin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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

    static File configFile = new File("plugins/Bin/config.yml");
    static FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

    /**
     * Converts '&' colour codes to '§' codes, so "&aTrash" becomes "§aTrash".
     */
    static String menuName = ChatColor.translateAlternateColorCodes('&', config.getString("menuName"));
    static String itemName = ChatColor.translateAlternateColorCodes('&', config.getString("itemName"));

    static String signName = ChatColor.translateAlternateColorCodes('&', config.getString("signName"));
    static String signText = ChatColor.translateAlternateColorCodes('&', config.getString("signText"));

    static Boolean soundsAllow = config.getBoolean("soundsAllow");
    static String noDropMessage = ChatColor.translateAlternateColorCodes('&', config.getString("noDropMessage"));

    static Boolean canDrop = config.getBoolean("canDrop");


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {

            // Any argument count other than one opens the menu, so "/bin a b" behaves like "/bin".
            if (args.length != 1) {

                Player player = (Player) sender;

                if (soundsAllow) {
                    player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
                }

                ItemStack item = new ItemStack(Material.BOOK);
                ItemMeta itemMeta = item.getItemMeta();

                // The "§8" prefix is the marker the click, close and drop handlers search for in
                // titles.
                Inventory binMenu = Bukkit.createInventory(null, 54, "§8" + menuName);
                itemMeta.setDisplayName("§c" + itemName);

                List<String> lore = new ArrayList<String>();

                // Each configured lore line is greyed and colour-translated; an empty list leaves
                // the book with no lore.
                for (String itemLore : config.getStringList("itemLore")) {
                    lore.add("§7" + ChatColor.translateAlternateColorCodes('&', itemLore));
                }

                itemMeta.setLore(lore);

                item.setItemMeta(itemMeta);

                // Slot 22 is the third row, fifth column (2 * 9 + 4), the centre of a six-row
                // chest.
                binMenu.setItem(22, item);

                player.openInventory(binMenu);

                return true;

            } else if (args[0].equalsIgnoreCase("reload")) {

                if (sender.hasPermission("SuperBin.admin")) {

                    // Reassigning the shared config also updates the lore and worldDisable lists,
                    // which are read from it on each use.
                    config = YamlConfiguration.loadConfiguration(configFile);
                    sender.sendMessage("§8| §cSuperBin By Plugdev §8| §6Reloading config.yml file...");

                    // The derived strings were cached at class load, so they must be rebuilt here
                    // or they keep old values.
                    menuName = ChatColor.translateAlternateColorCodes('&', config.getString("menuName"));
                    itemName = ChatColor.translateAlternateColorCodes('&', config.getString("itemName"));
                    signName = ChatColor.translateAlternateColorCodes('&', config.getString("signName"));
                    signText = ChatColor.translateAlternateColorCodes('&', config.getString("signText"));
                    soundsAllow = config.getBoolean("soundsAllow");

                    noDropMessage = ChatColor.translateAlternateColorCodes('&', config.getString("noDropMessage"));
                    canDrop = config.getBoolean("canDrop");

                    sender.sendMessage("§8| §cSuperBin By Plugdev §8| §6Reload complete!");

                    return true;
                }
                return false;

            } else {
                return false;
            }
        }  else {
            // Console senders fall through to return true, so no usage message follows.
            sender.sendMessage("§cThis command can't be execute by console!");
        }

        return true;
    }

    @EventHandler
    public void InventoryClick(InventoryClickEvent e) {

        // The null checks guard the method chain used below on empty slots and items without meta.
        if (e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null && e.getCurrentItem().getItemMeta().getDisplayName() != null ) {

            if (e.getInventory().getName().contains("§8" + menuName)) {
                // Only the book is locked; other items in the menu can still be moved.
                if (e.getCurrentItem().getItemMeta().getDisplayName().contains("§c" + itemName)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void InventoryClose(InventoryCloseEvent e) {

        if (e.getInventory().getName().contains("§8" + menuName)) {

            Player player = (Player) e.getPlayer();
            // The door-break sound is placed 15 blocks above the player.
            Location loc = new Location(player.getWorld(), player.getLocation().getX(), player.getLocation().getY() + 15, player.getLocation().getZ());

            if (soundsAllow) {
                player.playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_DOOR_WOOD, 1, 1);
            }
        }
    }
    @EventHandler
    public void onSignChange(SignChangeEvent e) {

        if (!e.getLine(0).isEmpty()) {
            if (e.getPlayer().hasPermission("superbin.sign")) {
                // Matches "[bin]" in any case; other first lines are left as typed.
                if (e.getLine(0).equalsIgnoreCase("[BIN]")) {
                    e.setLine(0, "");
                    // This exact text is what onPlayerInteract compares against, so both must
                    // change together.
                    e.setLine(1, "§8[§c" + signName + "§8]");
                    e.setLine(2, "§8" + signText);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {

        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {

            // Only SIGN_POST and WALL_SIGN blocks are checked; other clicked blocks are ignored.
            if (e.getClickedBlock().getType() == Material.SIGN_POST || e.getClickedBlock().getType() == Material.WALL_SIGN) {
                Sign s = (Sign) e.getClickedBlock().getState();
                if (s.getLine(1).equalsIgnoreCase("§8[§c" + signName + "§8]")) {
                    // Runs the command with no arguments, which opens the menu as typing it would.
                    e.getPlayer().performCommand("bin");
                }
            }
        }
    }

    @EventHandler
    public void DropItem(PlayerDropItemEvent e) {

        // Worlds in worldDisable skip all drop rules; the list is read from the config on every
        // drop.
        if (!config.getStringList("worldDisable").contains(e.getPlayer().getWorld().getName())) {
            InventoryView view = e.getPlayer().getOpenInventory();
            // Drops are restricted only when the player lacks superbin.drop and canDrop is false.
            if (!e.getPlayer().hasPermission("superbin.drop") && !canDrop) {
                // Outside the menu the drop is blocked and the menu opened; inside it the drop is
                // just blocked.
                if (!view.getTitle().contains("§8" + menuName)) {
                    e.setCancelled(true);
                    e.getPlayer().performCommand("bin");
                } else {
                    e.setCancelled(true);
                }
            }
        }
    }
}
