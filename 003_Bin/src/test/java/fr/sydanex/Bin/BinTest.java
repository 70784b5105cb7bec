/*
 * Checks the basic Bin plug-in through Bukkit: each test clears the plugins folder, enables a
 * fresh Bin, then compares Bukkit.seen, the shared record of what was shown, with the expected
 * output. Since the record is cleared just before onEnable and not again, each expected list also
 * shows that enabling and opening recorded nothing else, such as a broadcast or a sound.
 */
package fr.sydanex.Bin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BinTest {

    private final Player steve = new Player("Steve");

    @BeforeEach
    void enable() throws IOException {
        try (Stream<Path> files = Files.walk(Files.createDirectories(Paths.get("plugins")))) {
            // Reverse order deletes files before the folders holding them.
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        // Removes the previous test's listeners so only this test's Bin reacts to events.
        Bukkit.getPluginManager().clearPlugins();
        Bukkit.seen.clear();
        new Bin().onEnable();
    }

    private boolean cancelled(Event event) {
        return Bukkit.getPluginManager().callEvent(event).isCancelled();
    }

    @Test
    void enableWritesTheConfigAndRegistersTheCommand() {
        assertTrue(Files.exists(Paths.get("plugins/Bin/config.yml")));
        assertTrue(Bukkit.commands.get("bin").getExecutor() instanceof BinCommand);
    }

    @Test
    void binOpensTheMenuWithTheConfiguredInfoBook() {
        steve.performCommand("bin");
        assertEquals(List.of("Steve opens §8§c§e§8Bin, 54 slots; 22 BOOK §cInformation [§7Put in what you want to throw away., §7It is gone once you close the bin.]"), Bukkit.seen);
    }

    @Test
    void consoleIsRefused() {
        Bukkit.dispatchCommand(new ConsoleCommandSender(), "bin");
        assertEquals(List.of("to console: §cThis command can't be execute by console!"), Bukkit.seen);
    }

    @Test
    void theInfoBookIsLockedOtherSlotsAreNot() {
        steve.performCommand("bin");
        // Clicking slot 22, the info book, is cancelled; a click on an ordinary slot holding an
        // item is not.
        assertTrue(cancelled(new InventoryClickEvent(steve.getOpenInventory(), 22)));
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIRT));
        assertFalse(cancelled(new InventoryClickEvent(steve.getOpenInventory(), 0)));
    }
}
