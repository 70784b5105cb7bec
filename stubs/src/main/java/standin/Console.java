/*
 * Stand-in for a Minecraft server (none can be had here): run from a server folder, it loads every
 * plug-in jar in plugins/, puts one player, Steve, online, and turns each typed line into what
 * Steve or an admin does, printing what they would see.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {

    private static final Player steve = new Player("Steve");
    private static Block sign;

    private Console() {
    }

    public static void main(String[] args) throws IOException {
        List<JavaPlugin> plugins = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader());
                String main = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)).getString("main");
                JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
                // A server would call onLoad before onEnable and order jars by their dependencies;
                // here each jar is enabled at once, in the order listFiles returns, which is
                // unspecified.
                plugin.onEnable();
                plugins.add(plugin);
            } catch (Exception e) {
                print();
                System.out.println("Could not enable " + jar);
                e.printStackTrace(System.out);
            }
        }
        print();
        System.out.println(plugins.size() + " plug-in(s) enabled. Steve is online. Type /<command> [args], console <command> [args],"
                + " perm <node>, sign <text>, use, click <slot> [MATERIAL], close, drop [MATERIAL] or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(line.trim());
                print();
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                print();
                System.out.println("Cannot read \"" + line + "\": " + e.getMessage());
            } catch (RuntimeException e) {
                print();
                e.printStackTrace(System.out);
            }
        }
        plugins.forEach(JavaPlugin::onDisable);
        print();
    }

    private static void run(String line) {
        String[] words = line.split(" +", 2);
        switch (words[0]) {
            case "console":
                Bukkit.dispatchCommand(new ConsoleCommandSender(), words[1]);
                break;
            case "perm":
                steve.permissions.add(words[1]);
                Bukkit.show("Steve now has " + words[1]);
                break;
            case "sign":
                String[] lines = {words[1], "", "", ""};
                call(new SignChangeEvent(steve, lines));
                // The sign is placed with whatever lines the handlers left, even when one
                // cancelled the event; on a server a cancelled SignChangeEvent leaves the sign's
                // text unchanged.
                sign = new Block(Material.WALL_SIGN, new Sign(lines));
                Bukkit.show("sign lines: " + Arrays.toString(lines));
                break;
            case "use":
                if (sign == null) {
                    throw new IllegalArgumentException("no sign placed yet");
                }
                call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, sign));
                break;
            case "click":
                click(words[1].split(" +"));
                break;
            case "close":
                steve.closeInventory();
                break;
            case "drop":
                Material dropped = words.length > 1 ? Material.valueOf(words[1]) : Material.DIRT;
                // On a server the dropped item comes from the player's inventory; here it is only
                // named in the message.
                Bukkit.show(call(new PlayerDropItemEvent(steve)).isCancelled() ? "drop cancelled" : "Steve drops " + dropped);
                break;
            default:
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("unknown line");
                }
                steve.performCommand(line.substring(1));
        }
    }

    /** Steve clicks a slot of what he has open, holding an item or nothing; unless cancelled, the two change places. */
    private static void click(String[] args) {
        int slot = Integer.parseInt(args[0]);
        ItemStack held = args.length > 1 ? new ItemStack(Material.valueOf(args[1])) : null;
        InventoryView view = steve.getOpenInventory();
        Inventory top = view.getTopInventory();
        top.getItem(slot); // a slot the menu lacks cannot be read
        if (call(new InventoryClickEvent(view, slot)).isCancelled()) {
            Bukkit.show("click cancelled");
        } else {
            ItemStack taken = top.getItem(slot);
            top.setItem(slot, held);
            Bukkit.show("slot " + slot + " now holds " + Objects.toString(held, "nothing") + "; Steve holds " + Objects.toString(taken, "nothing"));
        }
    }

    private static <T extends Event> T call(T event) {
        return Bukkit.getPluginManager().callEvent(event);
    }

    private static void print() {
        Bukkit.seen.forEach(System.out::println);
        Bukkit.seen.clear();
    }
}
