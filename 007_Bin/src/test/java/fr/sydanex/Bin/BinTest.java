/*
 * Drives the Bin plugin through the Bukkit stubs and checks what players would see. Before each
 * test, enable wipes the plugins folder and enables a fresh Bin, so every test starts from the
 * default config.yml and messages/en.yml. seen clears the shared Bukkit.seen list, runs one action
 * and returns the lines it recorded, in order. set edits a data file by text replacement and
 * reloads as an admin, so the steps after it see the new settings, including the menu size, item
 * and sounds.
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

    private static final Path FOLDER = Paths.get("plugins/Bin");
    /**
     * The y of 64.0 is the fixed location the stub Player reports; CLOSE_SOUND expects 79.0, which
     * is 15 higher.
     */
    private static final String OPEN_SOUND = "Steve hears ENTITY_EXPERIENCE_ORB_PICKUP at world 0.0 64.0 0.0";
    /**
     * Expected with default settings: a 54-slot menu titled Bin with the information book in slot
     * 22; tests derive variants of it with replace.
     */
    private static final String MENU = "Steve opens §8Bin, 54 slots; 22 BOOK §cInformation [§7Put in what you want to throw away., §7It is gone once you close the bin.]";
    private static final String CLOSE_SOUND = "Steve hears ENTITY_ZOMBIE_BREAK_WOODEN_DOOR at world 0.0 79.0 0.0";
    /**
     * The stub dispatchCommand prints the usage only when the executor returns false, so this line
     * means BinCommand refused the arguments.
     */
    private static final String USAGE = "to Steve: /bin [reload|info]";
    private final Player steve = new Player("Steve");
    private final Player admin = new Player("Admin");
    private List<String> enabled;

    @BeforeEach
    void enable() throws IOException {
        // createDirectories gives walk a root even on the first run; reverse path order puts each
        // file before its folder, so folders are empty when deleted.
        try (Stream<Path> files = Files.walk(Files.createDirectories(Paths.get("plugins")))) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        Bukkit.getPluginManager().clearPlugins();
        enabled = seen(() -> new Bin().onEnable());
    }

    /** Changes a file of the data folder and reloads as an admin; gives what the admin saw. */
    private List<String> set(String file, String setting, String value) throws IOException {
        // replace swaps every occurrence and does nothing when the text is missing, so the setting
        // must match the default file exactly, for example guiSize: 6.
        Files.writeString(FOLDER.resolve(file), Files.readString(FOLDER.resolve(file)).replace(setting, value));
        admin.permissions.add("superbin.command.reload");
        return seen(() -> admin.performCommand("bin reload"));
    }

    private List<String> seen(Runnable action) {
        Bukkit.seen.clear();
        action.run();
        // Copied so the returned list doesn't change when a later action clears or adds to
        // Bukkit.seen.
        return List.copyOf(Bukkit.seen);
    }

    private boolean cancelled(Event event) {
        return Bukkit.getPluginManager().callEvent(event).isCancelled();
    }

    private String[] makeSign(String firstLine) {
        String[] lines = {firstLine, "", "", ""};
        // The listener rewrites this array in place when it accepts the sign, so the caller gets
        // the sign's final lines; a refused sign keeps what was typed.
        cancelled(new SignChangeEvent(steve, lines));
        return lines;
    }

    private List<String> use(String[] signLines) {
        return seen(() -> cancelled(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, new Block(Material.WALL_SIGN, new Sign(signLines)))));
    }

    @Test
    void enableWritesTheConfigAndTranslationAndRegistersTheCommand() {
        assertTrue(Files.exists(FOLDER.resolve("config.yml")));
        assertTrue(Files.exists(FOLDER.resolve("messages/en.yml")));
        assertTrue(Bukkit.commands.get("bin").getExecutor() instanceof BinCommand);
        assertEquals(List.of(), enabled);
    }

    @Test
    void binOpensTheMenuWithTheInfoBook() {
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> steve.performCommand("bin")));
    }

    @Test
    void consoleIsRefused() {
        // The stub console holds every permission, so this refusal rests on the sender being the
        // console, not on a permission.
        assertEquals(List.of("to console: §cThis command can't be execute by console!"), seen(() -> Bukkit.dispatchCommand(new ConsoleCommandSender(), "bin")));
    }

    @Test
    void reloadTakesTheChangedTranslationAndSettings() throws IOException {
        assertEquals(List.of("to Admin: §8| §cSuperBin By Binkeeper §8| §6Reloading config.yml file...", "to Admin: §8| §cSuperBin By Binkeeper §8| §6Reload complete!"),
                set("messages/en.yml", "menuName: Bin", "menuName: Trash"));
        set("config.yml", "soundsAllow: true", "soundsAllow: false");
        // The second set switched sounds off, so only the menu line remains, now titled Trash.
        assertEquals(List.of(MENU.replace("§8Bin", "§8Trash")), seen(() -> steve.performCommand("bin")));
    }

    @Test
    void reloadWithoutPermissionAndUnknownArgumentsShowTheUsage() {
        // steve lacks superbin.command.reload, so reload falls back to the usage just as an
        // unknown argument does.
        assertEquals(List.of(USAGE), seen(() -> steve.performCommand("bin reload")));
        assertEquals(List.of(USAGE), seen(() -> steve.performCommand("bin foo")));
    }

    @Test
    void infoAsksForARating() {
        assertEquals(List.of("to Steve: §8| §cSuperBin By Binkeeper §8| §6Please give me 5 stars on spigot if you like the plugin ! §7https://plugins.example/superbin/"),
                seen(() -> steve.performCommand("bin info")));
    }

    @Test
    void theInfoBookIsLockedOtherSlotsAreNot() {
        steve.performCommand("bin");
        // Slot 22 holds the information book by default, so clicking it is cancelled while slot 0
        // stays free.
        assertTrue(cancelled(new InventoryClickEvent(steve.getOpenInventory(), 22)));
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIRT));
        assertFalse(cancelled(new InventoryClickEvent(steve.getOpenInventory(), 0)));
    }

    @Test
    void closingSoundsAboveThePlayerAndThrowsTheItemsAway() {
        steve.performCommand("bin");
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIRT));
        // The stub shows the closing line, then fires InventoryCloseEvent, whose handling plays
        // the close sound; reopening lists only the book, so the dirt is gone.
        assertEquals(List.of("Steve closes §8Bin", CLOSE_SOUND), seen(steve::closeInventory));
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> steve.performCommand("bin")));
    }

    @Test
    void guiSizeCountsRowsAndGuiItemPosPlacesTheItem() throws IOException {
        set("config.yml", "guiSize: 6", "guiSize: 2");
        set("config.yml", "guiItemPos: 22", "guiItemPos: 4");
        // guiSize counts rows of nine, so 2 gives 18 slots, and the book moves to slot 4; get(1)
        // skips the opening sound line.
        assertEquals(MENU.replace("54 slots; 22", "18 slots; 4"), seen(() -> steve.performCommand("bin")).get(1));
    }

    @Test
    void namedSoundsAndMaterialsAreUsedAndUnknownOnesFallBack() throws IOException {
        set("config.yml", "guiOpenSound: ENTITY_EXPERIENCE_ORB_PICKUP", "guiOpenSound: BLOCK_NOTE_PLING");
        set("config.yml", "guiItem: BOOK", "guiItem: DIRT");
        // With valid names the configured sound and material replace the defaults.
        assertEquals(List.of(OPEN_SOUND.replace("ENTITY_EXPERIENCE_ORB_PICKUP", "BLOCK_NOTE_PLING"), MENU.replace("BOOK", "DIRT")), seen(() -> steve.performCommand("bin")));
        // Closed here because the stub's openInventory would otherwise record a closes line in the
        // next list.
        steve.closeInventory();
        set("config.yml", "BLOCK_NOTE_PLING", "NOPE");
        set("config.yml", "guiCloseSound: ENTITY_ZOMBIE_BREAK_WOODEN_DOOR", "guiCloseSound: NOPE");
        set("config.yml", "guiItem: DIRT", "guiItem: NOPE");
        // NOPE names no sound or material, so the opening sound, the close sound and the book all
        // fall back to their defaults.
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> steve.performCommand("bin")));
        assertEquals(List.of("Steve closes §8Bin", CLOSE_SOUND), seen(steve::closeInventory));
    }

    @Test
    void binSignsAreMadeInAnyCaseAndOpenTheBinUnlessMadeUnderAnotherSignName() throws IOException {
        String[] sign = makeSign("[BiN]");
        // Mixed-case [BiN] is accepted and the sign is rewritten: line one blank, the coloured
        // name on line two, a hint on line three.
        assertArrayEquals(new String[] {"", "§8[§cBin§8]", "§8Click to open", ""}, sign);
        assertEquals(List.of(OPEN_SOUND, MENU), use(sign));
        // The stub's openInventory closes any open menu itself, so closing here keeps a closes
        // line out of the next list.
        steve.closeInventory();
        set("messages/en.yml", "signName: Bin", "signName: Trash");
        // The sign still reads Bin, but the sign name is now Trash, so the click is ignored.
        assertEquals(List.of(), use(sign));
    }

    @Test
    void withEnablePermissionsTheCommandAndSignsNeedTheirPermissions() throws IOException {
        set("config.yml", "enablePermissions: false", "enablePermissions: true");
        assertEquals(List.of("to Steve: §cYou may not use the bin."), seen(() -> steve.performCommand("bin")));
        String[] lines = {"[bin]", "", "", ""};
        assertEquals(List.of("to Steve: §cYou may not make a bin sign."), seen(() -> cancelled(new SignChangeEvent(steve, lines))));
        assertEquals("[bin]", lines[0]);
        // A ready-made bin sign, since steve can't make one yet; using it needs superbin.sign.use.
        assertEquals(List.of("to Steve: §cYou may not use a bin sign."), use(new String[] {"", "§8[§cBin§8]", "", ""}));
        steve.permissions.addAll(List.of("superbin.command.use", "superbin.sign.create", "superbin.sign.use"));
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> steve.performCommand("bin")));
        steve.closeInventory();
        assertEquals(List.of(OPEN_SOUND, MENU), use(makeSign("[bin]")));
    }

    @Test
    void aDropIsCancelledAndOpensTheBinOrIsOnlyCancelledWithTheBinOpen() {
        // Without the bin open, a drop is cancelled and opens the bin; with it open, the next drop
        // is still cancelled but shows nothing.
        assertEquals(List.of(OPEN_SOUND, MENU), seen(() -> assertTrue(cancelled(new PlayerDropItemEvent(steve)))));
        assertEquals(List.of(), seen(() -> assertTrue(cancelled(new PlayerDropItemEvent(steve)))));
    }

    @Test
    void dropsAreAllowedInADisabledWorldWithThePermissionOrWithCanDrop() throws IOException {
        set("config.yml", "worldDisable: []", "worldDisable: [world]");
        // The stub player stands in world, so listing it in worldDisable lets the drop through.
        assertFalse(cancelled(new PlayerDropItemEvent(steve)));
        set("config.yml", "worldDisable: [world]", "worldDisable: []");
        set("config.yml", "canDrop: false", "canDrop: true");
        // worldDisable was emptied first, so this drop depends on canDrop alone.
        assertFalse(cancelled(new PlayerDropItemEvent(steve)));
        set("config.yml", "canDrop: true", "canDrop: false");
        steve.permissions.add("superbin.drop");
        // canDrop is false again, so only superbin.drop lets this drop through.
        assertFalse(cancelled(new PlayerDropItemEvent(steve)));
    }
}
