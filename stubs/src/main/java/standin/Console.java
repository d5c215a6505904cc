// Stand-in of the Paper server's console for stubs/: the host's part of a plain stand-in server, not the real one.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Starts a server with one plug-in and reads console lines from standard input (see README):
 * java standin.Console PLUGIN_JAR [SERVER_FOLDER]
 */
public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 1 ? args[1] : "."), System.out);
        server.loadPlugin(new File(args[0]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; )
                    lines.add(line);
            } catch (IOException ignored) {}
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // ticks of 50 ms on this thread, between the console lines
        Console console = new Console(server);
        long nextTick = System.nanoTime();
        while (true) {
            for (; System.nanoTime() - nextTick >= 0; nextTick += 50_000_000L)
                server.getScheduler().tick();
            String line = lines.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS);
            if (line != null && !console.handle(line))
                return;
        }
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean handle(String line) {
        String[] w = line.strip().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> {}
                // Players enter the server only through this line, "join NAME [op]"; on Paper,
                // players join by connecting, and the console has no such command.
                case "join" -> server.log(server.join(w[1], w.length > 2 && w[2].equals("op")).getName() + " joined the game");
                case "craft" -> {
                    ItemStack[] grid = new ItemStack[9];
                    for (int i = 0; i < 9; i++)
                        grid[i] = new ItemStack(material(w[2 + i]));
                    ItemStack result = server.craft(grid);
                    if (result == null)
                        server.log("No recipe matches");
                    else {
                        player(w[1]).getInventory().setItemInMainHand(result);
                        server.log(w[1] + " crafted " + result);
                    }
                }
                case "put" -> {
                    int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]), z = Integer.parseInt(w[3]);
                    if (server.getWorld().getBlockAt(x, y, z).isEmpty())
                        server.getWorld().setState(x, y, z, new Chest());
                    var left = ((InventoryHolder) server.getWorld().getBlockAt(x, y, z).getState()).getInventory()
                            .addItem(new ItemStack(material(w[4]), Integer.parseInt(w[5])));
                    server.log("Put into the chest; " + (left.isEmpty() ? "all fit" : left.get(0) + " did not fit"));
                }
                case "look" -> {
                    if (!(block(w, 1).getState() instanceof InventoryHolder holder))
                        server.log("No chest there");
                    else {
                        StringBuilder contents = new StringBuilder("Chest:");
                        for (ItemStack item : holder.getInventory().getContents())
                            if (item != null)
                                contents.append(" [").append(item).append("]");
                        server.log(contents.toString());
                    }
                }
                case "click" -> {
                    Block block = w.length > 2 ? block(w, 2) : null;
                    server.getPluginManager().callEvent(new PlayerInteractEvent(player(w[1]),
                            block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block));
                }
                case "entities" -> server.getWorld().getEntities().forEach(e -> server.log(e.toString()));
                case "stop" -> {
                    server.stop();
                    return false;
                }
                // A line such as "alex /home" runs the command as the joined player alex, and
                // "alex tab /ho" prints alex's tab suggestions; Paper's console instead runs a
                // bare line as a command sent by the console itself.
                default -> {
                    String typed = line.stripLeading().substring(w[0].length()).stripLeading();
                    if (typed.startsWith("tab /"))
                        server.log("Suggestions: " + String.join(", ", server.tabComplete(player(w[0]), typed.substring(5))));
                    else if (typed.startsWith("/"))
                        server.dispatchCommand(player(w[0]), typed.substring(1));
                    else
                        throw new IllegalArgumentException("Unknown console line");
                }
            }
        } catch (RuntimeException e) {
            server.log("Cannot do that: " + (e.getMessage() == null ? e : e.getMessage()));
        }
        return true;
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null)
            throw new IllegalArgumentException(name + " has not joined");
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null)
            throw new IllegalArgumentException("Unknown material " + name);
        return material;
    }

    private Block block(String[] w, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }
}
