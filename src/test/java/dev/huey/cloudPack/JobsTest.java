/*
 * Drives the CloudPack plug-in end to end: each test starts a fresh Server in a temporary folder,
 * loads the compiled plug-in from target/classes, joins alice as an operator and bob as a plain
 * player, and then feeds text lines to a Console. The run helper clears the shared output buffer
 * before each batch, so a test asserts only on what its own lines printed. Most tests first fill
 * alice's held pack through upload. They then check the replies of the /cloudpack subcommands, the
 * chest contents shown by look, or the data.yml file under the plug-in's folder.
 */
package dev.huey.cloudPack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Each job through the plug-in as the stand-in server loads it from plugin.yml, driven by console lines. */
class JobsTest {
    /**
     * Nine grid cells follow the player name: the emerald is the second cell and the sticks are
     * the fifth and eighth, the middle column of a 3×3 grid.
     */
    static final String UPLOADER = "craft alice air emerald air air stick air air stick air";
    /**
     * The same column reversed: sticks in the second and fifth cells, emerald in the eighth.
     */
    static final String DOWNLOADER = "craft alice air stick air air stick air air emerald air";

    /**
     * JUnit gives each test a new empty folder, so data.yml never carries over between tests; the
     * restart test relies on start() reusing this same folder.
     */
    @TempDir
    File folder;
    /**
     * An autoflush PrintStream over this buffer collects every server log line and player message.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;
    Console console;

    @BeforeEach
    void start() throws Exception {
        // The Server constructor also becomes the one Bukkit hands out, so a test that builds a
        // second Server replaces it.
        server = new Server(folder, new PrintStream(output, true));
        server.loadPlugin(new File("target/classes"));
        console = new Console(server);
        // Only alice is an operator, which the save and spawndogs tests rely on.
        run("join alice op", "join bob");
    }

    String run(String... lines) {
        // Clearing first means the returned text holds only the output of these lines, not earlier
        // setup or commands.
        output.reset();
        for (String line : lines)
            console.handle(line);
        return output.toString();
    }

    /** Uploads the amount of a material into alice's held pack through a chest. */
    String upload(String material, int amount) {
        return run(UPLOADER, "put 0 64 0 " + material + " " + amount, "click alice 0 64 0");
    }

    @Test
    void enableRegistersAllAndStartsTheAutosave() throws Exception {
        // The setup output from start() is dropped, and a second Server is built on the same
        // folder so this load's enable log can be checked.
        output.reset();
        server = new Server(folder, new PrintStream(output, true));
        server.loadPlugin(new File("target/classes"));
        assertTrue(output.toString().contains("[INFO] [CloudPack] Enabled"));
        File data = new File(folder, "plugins/CloudPack/data.yml");
        // Nothing is written at enable; data.yml appears only after one scheduler tick runs the
        // autosave.
        assertFalse(data.exists());
        server.getScheduler().tick();
        assertTrue(data.exists());
    }

    @Test
    void help() {
        assertEquals("[alice] [CloudPack] Just imagine!\n", run("alice /cloudpack help"));
    }

    @Test
    void query() {
        assertTrue(run("alice /cloudpack query").contains("Usage: /cloudpack query <pack>"));
        assertTrue(run("alice /cloudpack query nowhere").contains("Invalid pack identifier"));
        // group.builders parses as an identifier but names no existing pack, unlike nowhere, which
        // does not parse at all.
        assertTrue(run("alice /cloudpack query group.builders").contains("Can't find the target pack"));
        assertTrue(run("alice /cloudpack query universal stone_age").contains("Can't find the material"));
        // A material with no items still gets a line, with × 0.
        assertEquals("[alice] [CloudPack] In pack universal:\n[alice] [CloudPack] | Diamond × 0\n",
                run("alice /cloudpack query universal diamond"));
        upload("heart_of_the_sea", 1);
        upload("diamond_sword", 1);
        String all = run("alice /cloudpack query held.alice");
        assertTrue(all.contains("There's 2 items in pack held.alice:"));
        assertTrue(all.contains("| Heart of the Sea × 1") && all.contains("| Diamond Sword × 1"), all);
    }

    @Test
    void push() {
        upload("diamond", 100);
        assertTrue(run("alice /cloudpack push personal.alice diamnd").contains("Can't find the material"));
        assertTrue(run("alice /cloudpack push personal.alice diamond 30").contains("Pushed 30 items to personal.alice"));
        // Without arguments, push moves the rest of the held pack, 100 - 30 = 70, into
        // personal.alice.
        assertTrue(run("alice /cloudpack push").contains("Pushed 70 items to personal.alice"));
        assertTrue(run("alice /cloudpack push held.alice").contains("Held pack isn't a valid target!"));
        assertTrue(run("alice /cloudpack query personal.alice").contains("There's 100 items"));
    }

    @Test
    void pullStopsAtTheHeldPackLimitAndUploaderSaysItIsFull() {
        // Each round fills the 27-slot chest with 1728 = 27 × 64 stone, uploads it and pushes it
        // on, so universal ends with 8640 while the held pack is emptied each time.
        for (int i = 0; i < 5; i++) {
            upload("stone", 1728);
            run("alice /cloudpack push universal");
        }
        assertTrue(run("alice /cloudpack pull universal stone 8").contains("Pulled 8 items from universal"));
        // Pulling everything stops at the held pack's limit: 8 + 8184 = 8192, leaving 448 stone in
        // universal.
        assertTrue(run("alice /cloudpack pull universal").contains("Pulled 8184 items from universal"));
        String full = upload("dirt", 10);
        // With the held pack full, the uploader takes nothing and all the dirt stays in the chest.
        assertTrue(full.contains("Uploaded 0 items") && full.contains("Your held pack is full"), full);
        assertTrue(run("look 0 64 0").contains("DIRT x10"));
    }

    @Test
    void transfer() {
        assertTrue(run("alice /cloudpack transfer universal").contains("Usage: /cloudpack transfer <origin> <destination>"));
        upload("diamond", 100);
        run("alice /cloudpack push universal");
        // Of the 100 diamonds pushed to universal, 30 move, so 70 remain.
        assertTrue(run("alice /cloudpack transfer universal personal.alice diamond 30")
                .contains("Transferred 30 items from universal to personal.alice"));
        assertTrue(run("alice /cloudpack query universal").contains("There's 70 items"));
        assertTrue(run("alice /cloudpack transfer universal held.alice").contains("Held pack isn't a valid target!"));
    }

    @Test
    void saveIsForOpsOnly() {
        assertTrue(run("bob /cloudpack save").contains("This command is admins only!"));
        // No tick has run since start(), so the file can exist only if the command wrote it.
        assertFalse(new File(folder, "plugins/CloudPack/data.yml").exists());
        assertTrue(run("alice /cloudpack save").contains("Packs data saved to file!"));
        assertTrue(new File(folder, "plugins/CloudPack/data.yml").exists());
    }

    @Test
    void spawnDogsForOpsOnly() {
        run("bob /cloudpack spawndogs");
        // bob is not an operator, so nothing spawns and the listing is empty.
        assertEquals("", run("entities"));
        run("alice /cloudpack spawndogs");
        String[] wolves = run("entities").split("\n");
        // Each listing line is one wolf; eight are expected, each owned by alice and with a
        // variant set.
        assertEquals(8, wolves.length);
        for (String wolf : wolves)
            assertTrue(wolf.startsWith("WOLF at ") && wolf.endsWith(", owner alice") && !wolf.contains("variant null"), wolf);
    }

    @Test
    void tabCompletion() {
        // A trailing space makes the last word empty, so the completer offers the next argument.
        // push rejects held packs, which is why held gets no suggestion.
        assertEquals("Suggestions: pull, push\n", run("alice tab /cloudpack pu"));
        assertEquals("Suggestions: held.alice\n", run("alice tab /cloudpack query held"));
        assertEquals("Suggestions: \n", run("alice tab /cloudpack push held"));
        assertEquals("Suggestions: diamond_sword\n", run("alice tab /cloudpack pull universal nd_sw"));
        assertEquals("Suggestions: <amount>\n", run("alice tab /cloudpack push universal stone "));
        assertEquals("Suggestions: personal.alice\n", run("alice tab /cloudpack transfer universal pers"));
        assertEquals("Suggestions: <amount>\n", run("alice tab /cloudpack transfer universal personal.alice stone "));
    }

    @Test
    void uploaderMovesTheChestIntoTheHeldPack() {
        String uploaded = upload("diamond", 100);
        assertTrue(uploaded.contains("[alice] [CloudPack] Uploaded 100 items"), uploaded);
        // The chest lists no items once the upload has moved all 100 diamonds.
        assertEquals("Chest:\n", run("look 0 64 0"));
        assertTrue(run("alice /cloudpack query held.alice diamond").contains("| Diamond × 100"));
    }

    @Test
    void downloaderFillsTheChestAndKeepsTheRest() {
        upload("diamond", 100);
        // 1664 = 26 × 64 stone leaves one empty slot, so only one stack of 64 diamonds fits and
        // the other 36 stay in the held pack.
        run(DOWNLOADER, "put 0 64 0 stone 1664");
        assertTrue(run("click alice 0 64 0").contains("Downloaded 64 items"));
        assertTrue(run("look 0 64 0").contains("[DIAMOND x64]"));
        assertTrue(run("alice /cloudpack query held.alice diamond").contains("| Diamond × 36"));
    }

    @Test
    void craftingTheTwoTools() {
        assertEquals("alice crafted SNOWBALL x1 \"Cloud Pack Uploader\"\n", run(UPLOADER));
        assertEquals("alice crafted ENDER_EYE x1 \"Cloud Pack Downloader\"\n", run(DOWNLOADER));
        // The crafted eye is in alice's main hand, and ItemManager must recognise it there.
        assertTrue(ItemManager.isDownloader(server.getPlayer("alice").getInventory().getItemInMainHand()));
    }

    @Test
    void packsComeBackAfterARestart() throws Exception {
        upload("diamond", 100);
        // stop disables the plug-in, and start() then builds a new server on the same folder. The
        // packs seen afterwards, 60 in universal and the 40 left held, must come from what was
        // saved there.
        run("alice /cloudpack push universal diamond 60", "stop");
        start();
        assertTrue(run("alice /cloudpack query universal diamond").contains("| Diamond × 60"));
        assertTrue(run("alice /cloudpack query held.alice diamond").contains("| Diamond × 40"));
    }
}
