/*
 * Exercises the ExtraPlayerInfo plug-in end to end. It feeds text lines to StandInServer, then
 * checks the printed replies, the window Alice is left with, and the config.yml on disk. Before
 * each test a new server is enabled in a fresh temporary folder, Alice joins and is made op, and
 * Bob joins with a ping of 42. run clears the captured output first, so its result holds only that
 * batch's replies. aliceWindow and lore read whatever window Alice has open at the time of the
 * call.
 */
package me.elnoria.com.ExtraPlayerInfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** Drives the plug-in through the stand-in server, as Alice (op), Bob (ping 42) and the console. */
class ExtraPlayerInfoTest {
    /**
     * JUnit makes a new directory for each test; the plug-in's data lands in its ExtraPlayerInfo
     * subfolder, as the config tests show.
     */
    @TempDir
    File folder;
    /**
     * Shared by every server a test builds, so the restarted server in the config test prints into
     * the same buffer that run reads.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Encoded as UTF-8 to match the decoding in run, since the replies carry the § colour
        // character.
        server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
        server.enable();
        // Bob's 42 is the ping the ping and GUI tests expect; only Alice is op, so Bob serves as
        // the player without permission.
        run("join Alice", "op Alice", "join Bob 42");
    }

    /** Runs the lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        // Drops earlier output, including the setup lines, so the exact assertEquals checks
        // compare against this batch alone.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString("UTF-8");
    }

    /**
     * For example times(3, "x") gives "x\nx\nx\n", one line per expected reply.
     */
    private static String times(int count, String line) {
        return Stream.generate(() -> line + "\n").limit(count).collect(Collectors.joining());
    }

    /**
     * Looked up anew on each call, because commands and clicks replace the window Alice has open.
     */
    private static InventoryView aliceWindow() {
        return Bukkit.getPlayer("Alice").getOpenInventory();
    }

    private static List<String> lore(int slot) {
        return aliceWindow().getItem(slot).getItemMeta().getLore();
    }

    @Test
    void configGetsTheBundledDefaultsOnlyWhenNoneExistsAndIsSavedOnDisable() throws Exception {
        File file = new File(folder, "ExtraPlayerInfo/config.yml");
        // Both files are parsed before comparing, so the first enable must have written the
        // bundled defaults' content, whatever its layout.
        assertEquals((Object) new Yaml().load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(new FileInputStream(file)));
        // A key absent from the defaults, so finding it on disk proves that disabling saved the
        // live config.
        ExtraPlayerInfo.getInstance().getConfig().set("ExtraPlayerInfo.Test", 7);
        server.disable();
        assertEquals(7, YamlConfiguration.loadConfiguration(file).getInt("ExtraPlayerInfo.Test"));

        // Content unlike the defaults; the next check shows that a second enable leaves an
        // existing file byte for byte as it was.
        Files.write(file.toPath(), "Kept: 1\n".getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
        server.enable();
        assertEquals("Kept: 1\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The restarted server still answers, and the console is still refused /epi.
        assertEquals("[console] §cOnly players can use this command.\n", run("/epi Bob"));
    }

    @Test
    void epiWithoutArgumentsShowsHelpWithVersion() throws Exception {
        assertTrue(run("Alice /epi").contains("[Alice] §eVersion: 1.0\n"));
    }

    @Test
    void onlineGuiShowsTheTargetAndRefreshesEveryTick() throws Exception {
        // Bob wears a helmet in slot 39, holds a sword in slot 0, breaks and places one block,
        // runs a command, moves to the nether and kills Alice twice before Alice opens his info.
        String out = run("item Bob 39 DIAMOND_HELMET", "item Bob 0 DIAMOND_SWORD", "break Bob", "place Bob",
                "Bob /spawn home", "move Bob world_nether 10.4 70 -5.6", "kill Bob Alice", "kill Bob Alice", "Alice /epi Bob");
        assertTrue(out.contains("[Alice] opened §8Player Info\n"));
        assertEquals("§eBob", aliceWindow().getItem(23).getItemMeta().getDisplayName());
        // Online coordinates are rounded but shown as decimals: 10.4 gives 10.0 and -5.6 gives
        // -6.0; the two kills show as a K/D of 2.0.
        assertTrue(lore(23).containsAll(Arrays.asList("§7Ping: §f42", "§7Broken blocks: §f1", "§7Placed blocks: §f1",
                "§7Last command: §f/spawn home", "§7K/D: §f2.0", "§7World: §fworld_nether", "§7X: §f10.0", "§7Y: §f70.0", "§7Z: §f-6.0")));
        // Slots 1, 10, 19, 28 and 37 show helmet, chestplate, leggings, boots and held item in
        // turn; the missing chestplate, leggings and boots each appear as BARRIER.
        assertEquals(Arrays.asList(Material.DIAMOND_HELMET, Material.BARRIER, Material.BARRIER, Material.BARRIER, Material.DIAMOND_SWORD),
                Stream.of(1, 10, 19, 28, 37).map(slot -> aliceWindow().getItem(slot).getType()).collect(Collectors.toList()));

        // A block placed while the GUI stays open shows up without another /epi, so the item is
        // rewritten after the window opens.
        run("place Bob");
        assertTrue(lore(23).contains("§7Placed blocks: §f2"));
    }

    @Test
    void onlineGuiButtonsOpenTheTargetsInventoriesAndOtherClicksAreCancelled() throws Exception {
        Player bob = Bukkit.getPlayer("Bob");
        run("Alice /epi Bob");
        // Slot 0 is no button, so the click is only cancelled.
        assertEquals("[Alice] click 0 cancelled\n", run("click Alice 0"));
        // Slot 22 opens Bob's inventory, and that click is cancelled too.
        assertEquals("[Alice] opened Bob's Inventory\n[Alice] click 22 cancelled\n", run("click Alice 22"));
        // assertSame proves Alice sees Bob's own inventory object, so edits there change his
        // items.
        assertSame(bob.getInventory(), aliceWindow().getTopInventory());
        // The refresh task stops at the new title; else it would fill Bob's slots 1, 10, ... as the GUI's.
        assertNull(bob.getInventory().getItem(1));

        // Slot 24 opens his ender chest instead.
        run("Alice /epi Bob", "click Alice 24");
        assertSame(bob.getEnderChest(), aliceWindow().getTopInventory());

        // Once Bob has quit, slot 22 no longer opens anything and the click is only cancelled.
        run("Alice /epi Bob", "quit Bob");
        assertEquals("[Alice] click 22 cancelled\n", run("click Alice 22"));
    }

    @Test
    void offlineGuiShowsStoredDataAndCancelsClicks() throws Exception {
        run("break Bob", "Bob /home", "move Bob world 5 60 7", "quit Bob");
        // With Bob offline, the same command opens a differently titled screen built from stored
        // data.
        assertEquals("[Alice] opened §8Offline Player Info\n", run("Alice /epi Bob"));
        // Stored coordinates are whole numbers, so they print without the .0 seen on the online
        // screen.
        assertTrue(lore(23).containsAll(Arrays.asList("§7Broken blocks: §f1", "§7Placed blocks: §f0",
                "§7Last command: §f/home", "§7World: §fworld", "§7X: §f5", "§7Y: §f60", "§7Z: §f7")));
        // Even slot 23, the info item, is cancelled here.
        assertEquals("[Alice] click 23 cancelled\n", run("click Alice 23"));
    }

    @Test
    void pingAnswersPlayersAndTheConsole() throws Exception {
        // Unlike /epi, /inv and /ec, /ping also works for the console.
        assertEquals("[Alice] §eThe ping of Bob is 42 ms.\n[console] §eThe ping of Bob is 42 ms.\n", run("Alice /ping Bob", "/ping Bob"));
    }

    @Test
    void inventoryAndEnderchestAliasesOpenTheTargetsOwn() throws Exception {
        // The short aliases reach the same commands as /inventory and /enderchest.
        run("Alice /inv Bob");
        assertSame(Bukkit.getPlayer("Bob").getInventory(), aliceWindow().getTopInventory());
        run("Alice /ec Bob");
        assertSame(Bukkit.getPlayer("Bob").getEnderChest(), aliceWindow().getTopInventory());
    }

    @Test
    void listenersStoreCountsLastCommandAndLastLocationByUuid() throws Exception {
        run("break Bob", "break Bob", "place Bob", "Bob /spawn", "move Bob world 1.4 64 -2.6", "quit Bob");
        // Data is kept under each player's UUID, not under the name.
        String path = "ExtraPlayerInfo.Informations." + Bukkit.getOfflinePlayer("Bob").getUniqueId();
        // Read straight from disk without a disable, so the values must already be saved by the
        // time Bob's quit is handled.
        FileConfiguration saved = YamlConfiguration.loadConfiguration(new File(folder, "ExtraPlayerInfo/config.yml"));
        // Saved coordinates are rounded to whole numbers: 1.4 gives 1 and -2.6 gives -3.
        assertEquals(Arrays.asList(2, 1, "/spawn", "world", 1, 64, -3), Arrays.asList(saved.getInt(path + ".BrokenBlocks"),
                saved.getInt(path + ".PlacedBlocks"), saved.getString(path + ".LastCommand"), saved.getString(path + ".LastLocation.WorldName"),
                saved.getInt(path + ".LastLocation.X"), saved.getInt(path + ".LastLocation.Y"), saved.getInt(path + ".LastLocation.Z")));
    }

    @Test
    void consoleAndPlayersWithoutPermissionAreTurnedAway() throws Exception {
        // Only three lines, because /ping is left out: the console may use it.
        assertEquals(times(3, "[console] §cOnly players can use this command."), run("/epi Bob", "/inv Bob", "/ec Bob"));
        // Bob is not op, so all four commands, /ping included, turn him away.
        assertEquals(times(4, "[Bob] §cYou do not have permission to do this."),
                run("Bob /epi Alice", "Bob /ping Alice", "Bob /inv Alice", "Bob /ec Alice"));
    }

    @Test
    void unknownAndOfflineTargetsAndWrongArgumentCountsAreAnswered() throws Exception {
        // Carl has played before but is offline, while Nobody never joined.
        run("join Carl", "quit Carl");
        assertEquals(times(4, "[Alice] §cThe player Nobody does not exist."),
                run("Alice /epi Nobody", "Alice /ping Nobody", "Alice /inv Nobody", "Alice /ec Nobody"));
        // /epi is absent because an offline target opens the offline screen rather than an error.
        assertEquals(times(3, "[Alice] §cThe player Carl is not online."), run("Alice /ping Carl", "Alice /inv Carl", "Alice /ec Carl"));
        // Two arguments for /epi and /ec, and none for /ping and /inv, each get that command's
        // usage line.
        assertEquals("[Alice] §cInvalid usage. Use: /extraplayerinfo || epi <target>\n[Alice] §cInvalid usage. Use: /ping <target>\n"
                + "[Alice] §cInvalid usage. Use: /inventory || inv <target>\n[Alice] §cInvalid usage. Use: /enderchest || ec <target>\n",
                run("Alice /epi a b", "Alice /ping", "Alice /inv", "Alice /ec a b"));
    }
}
