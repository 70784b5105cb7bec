/*
 * Drives the Bin plug-in end to end through Bukkit: each test clears the plugins folder, enables
 * one Bin instance, then runs commands or fires events and compares the output recorded in
 * Bukkit.seen. set() edits config.yml by text replacement and applies it with /bin reload as an
 * admin holding SuperBin.admin. The bin field keeps the enabled instance so onDisable can be
 * checked on it. One test enables a second instance directly to see a setting read at start, then
 * reloads to check it still holds.
 */
package fr.sydanex.Bin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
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
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BinTest {

    /**
     * The data folder file written on enable; set() edits it in place, so its exact default text
     * matters.
     */
    private static final Path CONFIG = Paths.get("plugins/Bin/config.yml");
    private static final String OPEN_SOUND = "Steve hears ENTITY_EXPERIENCE_ORB_PICKUP at world 0.0 64.0 0.0";
    private static final String MENU = "Steve opens §8Bin, 54 slots; 22 BOOK §cInformation [§7Put in what you want to throw away., §7It is gone once you close the bin.]";
    private static final String USAGE = "to Steve: /bin [reload]";
    private final Player steve = new Player("Steve");
    private final Player admin = new Player("Admin");
    /**
     * Held in a field so onDisable runs on the same instance that was enabled.
     */
    private final Bin bin = new Bin();
    private List<String> enabled;

    @BeforeEach
    void enable() throws IOException {
        try (Stream<Path> files = Files.walk(Files.createDirectories(Paths.get("plugins")))) {
            // createDirectories keeps Files.walk from failing on a first run; reverse order
            // deletes files before their folders.
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        // Removes the previous test's listeners so only this test's Bin handles events.
        Bukkit.getPluginManager().clearPlugins();
        enabled = seen(bin::onEnable);
    }

    /** Changes config.yml and reloads it as an admin; gives what the admin saw. */
    private List<String> set(String setting, String value) throws IOException {
        // String.replace changes every match; if the text is absent the file stays the same and
        // the reload reapplies the current values.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace(setting, value));
        // Required for the reload branch; without it the command answers with the usage line.
        admin.permissions.add("SuperBin.admin");
        return seen(() -> admin.performCommand("bin reload"));
    }

    private List<String> seen(Runnable action) {
        Bukkit.seen.clear();
        action.run();
        // Copied so that later clears of the shared record do not empty the returned list.
        return List.copyOf(Bukkit.seen);
    }

    private boolean cancelled(Event event) {
        return Bukkit.getPluginManager().callEvent(event).isCancelled();
    }

    private String[] makeSign(String firstLine) {
        String[] lines = {firstLine, "", "", ""};
        // The sign listener rewrites the array in place, so the same array is returned for
        // inspection.
        cancelled(new SignChangeEvent(steve, lines));
        return lines;
    }

    @Test
    void enableWritesTheConfigRegistersTheCommandAndThanks() {
        assertTrue(Files.exists(CONFIG));
        assertTrue(Bukkit.commands.get("bin").getExecutor() instanceof BinCommand);
        assertEquals(List.of("broadcast: §8[§cSuperBin§8] §6Thanks for using the SuperBin plugin! Please rate me on spigot!"), enabled);
    }

    @Test
    void disableThanks() {
        // Disabling records exactly the broadcast that enabling recorded.
        assertEquals(enabled, seen(bin::onDisable));
    }

    @Test
    void binOpensTheMenuWithTheInfoBook() {
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> steve.performCommand("bin")));
    }

    @Test
    void consoleIsRefused() {
        assertEquals(List.of("to console: §cThis command can't be execute by console!"), seen(() -> Bukkit.dispatchCommand(new ConsoleCommandSender(), "bin")));
    }

    @Test
    void reloadTakesTheChangedSettings() throws IOException {
        // Two messages, before and after reading the file; the next menu opens with no sound,
        // showing soundsAllow was applied.
        assertEquals(List.of("to Admin: §8| §cSuperBin By Sampledev §8| §6Reloading config.yml file...", "to Admin: §8| §cSuperBin By sampledev §8| §6Reload complete!"),
                set("soundsAllow: true", "soundsAllow: false"));
        assertEquals(List.of(MENU), seen(() -> steve.performCommand("bin")));
    }

    @Test
    void reloadWithoutPermissionAndUnknownArgumentsShowTheUsage() {
        assertEquals(List.of(USAGE), seen(() -> steve.performCommand("bin reload")));
        steve.permissions.add("SuperBin.admin");
        // Even with the admin permission, an argument other than reload falls back to the usage
        // line.
        assertEquals(List.of(USAGE), seen(() -> steve.performCommand("bin foo")));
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

    @Test
    void closingSoundsAboveThePlayerAndThrowsTheItemsAway() {
        steve.performCommand("bin");
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIRT));
        // The close sound is 15 blocks above the open sound, y 79.0 against 64.0; the reopened
        // menu lists only the book, so the dirt is gone.
        assertEquals(List.of("Steve closes §8Bin", "Steve hears ENTITY_ZOMBIE_BREAK_WOODEN_DOOR at world 0.0 79.0 0.0"), seen(steve::closeInventory));
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> steve.performCommand("bin")));
    }

    @Test
    void binSignsAreMadeInAnyCaseOnlyWithThePermission() {
        assertArrayEquals(new String[] {"[bin]", "", "", ""}, makeSign("[bin]"));
        steve.permissions.add("superbin.sign");
        // Without superbin.sign the lines stay untouched; with it, '[BiN]' matches regardless of
        // case and the lines are rewritten.
        assertArrayEquals(new String[] {"", "§8[§cBin§8]", "§8Click to open", ""}, makeSign("[BiN]"));
    }

    @Test
    void aBinSignOpensTheBinUnlessMadeUnderAnotherSignName() throws IOException {
        steve.permissions.add("superbin.sign");
        Block sign = new Block(Material.WALL_SIGN, new Sign(makeSign("[bin]")));
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> cancelled(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, sign))));
        steve.closeInventory();
        set("signName: Bin", "signName: Trash");
        // After signName becomes Trash the stored line still reads Bin, so the same sign no longer
        // opens anything.
        assertEquals(List.of(), seen(() -> cancelled(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, sign))));
    }

    @Test
    void colourCodesInTheSignNameWorkFromTheStartAndStillMatchAfterAReload() throws IOException {
        // Quoted because YAML reads a leading & as an anchor marker.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("signName: Bin", "signName: '&aBin'"));
        // The setting has to be read at enable, so a second Bin is started; clearing first stops
        // the instance from enable() from also handling events.
        Bukkit.getPluginManager().clearPlugins();
        new Bin().onEnable();
        steve.permissions.add("superbin.sign");
        String[] lines = makeSign("[bin]");
        // &a was turned into §a inside the sign title, so colour codes are translated when the
        // sign is made.
        assertEquals("§8[§c§aBin§8]", lines[1]);
        Block sign = new Block(Material.WALL_SIGN, new Sign(lines));
        set("soundsAllow: true", "soundsAllow: true");
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> cancelled(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, sign))));
    }

    @Test
    void aDropIsCancelledAndOpensTheBinOrIsOnlyCancelledWithTheBinOpen() {
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> assertTrue(cancelled(new PlayerDropItemEvent(steve)))));
        // With the bin already open, a second drop is still cancelled but opens nothing new.
        assertEquals(List.of(), seen(() -> assertTrue(cancelled(new PlayerDropItemEvent(steve)))));
    }

    @Test
    void dropsAreAllowedInADisabledWorldWithThePermissionOrWithCanDrop() throws IOException {
        set("worldDisable: []", "worldDisable: [world]");
        // Each case restores the previous setting first, so only one of the three exemptions is
        // active when the drop is checked.
        assertFalse(cancelled(new PlayerDropItemEvent(steve)));
        set("worldDisable: [world]", "worldDisable: []");
        set("canDrop: false", "canDrop: true");
        assertFalse(cancelled(new PlayerDropItemEvent(steve)));
        set("canDrop: true", "canDrop: false");
        steve.permissions.add("superbin.drop");
        assertFalse(cancelled(new PlayerDropItemEvent(steve)));
    }
}
