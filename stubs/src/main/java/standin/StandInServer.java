// Stand-in for the Minecraft server that hosts the plug-in, which no registry here serves (see README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the plug-in named by plugin.yml on the class path and drives it, one input line at a time
 * (the lines are listed in the README), each followed by one tick of the scheduler.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File pluginsFolder;
    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin plugin;
    private long currentTick;

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.handle(line);
        }
        server.disable();
    }

    /** Registers plugin.yml's commands and aliases, creates the main class and enables it. */
    public void enable() throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            commands.put(entry.getKey(), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            for (Object alias : aliases instanceof List ? (List<?>) aliases
                    : aliases == null ? Collections.emptyList() : Collections.singletonList(aliases)) {
                commands.put(alias.toString(), command);
            }
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        // onLoad is never called here, whereas Bukkit calls it on the plug-in before enabling it.
        plugin.onEnable();
    }

    public void disable() {
        // Only calls onDisable, whereas Bukkit also cancels the plug-in's tasks and unregisters
        // its listeners when disabling it.
        plugin.onDisable();
    }

    /** Carries out one input line, then runs one tick. */
    public void handle(String line) {
        try {
            act(line.trim(), line.trim().split("\\s+"));
        } catch (RuntimeException e) {
            out.println("[server] " + line + ": " + e);
        }
        // Advances exactly one tick per input line, however long the line takes, whereas a real
        // server ticks about twenty times a second on its own clock.
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && currentTick >= task.nextRun) {
                task.nextRun = currentTick + Math.max(1, task.period);
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    out.println("[server] task: " + e);
                }
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    private void act(String line, String[] words) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
            return;
        }
        if (words.length > 1 && words[1].startsWith("/")) {
            StandInPlayer player = online(words[0]);
            String message = line.substring(words[0].length()).trim();
            callEvent(new PlayerCommandPreprocessEvent(player, message));
            dispatch(player, message.substring(1));
            return;
        }
        switch (words[0]) {
            case "join":
                join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                break;
            case "quit":
                callEvent(new PlayerQuitEvent(online(words[1])));
                online(words[1]).online = false;
                break;
            case "op":
                players.get(words[1].toLowerCase(Locale.ROOT)).op = true;
                break;
            case "move":
                online(words[1]).location = new Location(StandInPlayer.world(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), Double.parseDouble(words[5]),
                        words.length > 7 ? Float.parseFloat(words[6]) : 0, words.length > 7 ? Float.parseFloat(words[7]) : 0);
                break;
            case "item":
                Material material = Material.matchMaterial(words[3]);
                if (material == null) {
                    throw new IllegalArgumentException("unknown material " + words[3]);
                }
                online(words[1]).getInventory().setItem(Integer.parseInt(words[2]), new ItemStack(material, 1, (short) 0));
                break;
            case "break":
                callEvent(new BlockBreakEvent(online(words[1])));
                break;
            case "place":
                callEvent(new BlockPlaceEvent(online(words[1])));
                break;
            case "kill":
                online(words[1]).statistics.merge(Statistic.PLAYER_KILLS, 1, Integer::sum);
                online(words[2]).statistics.merge(Statistic.DEATHS, 1, Integer::sum);
                break;
            case "click":
                click(online(words[1]), Integer.parseInt(words[2]));
                break;
            case "show":
                show(online(words[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown line");
        }
    }

    private void join(String name, int ping) {
        StandInPlayer player = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new StandInPlayer(name, out));
        player.lastPlayed = System.currentTimeMillis();
        if (player.firstPlayed == 0) {
            player.firstPlayed = player.lastPlayed;
        }
        player.online = true;
        player.handle.ping = ping;
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = (StandInPlayer) getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private void click(StandInPlayer player, int slot) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), InventoryType.SlotType.CONTAINER, slot);
        callEvent(event);
        player.sendMessage("click " + slot + (event.isCancelled() ? " cancelled" : " not cancelled"));
    }

    private void show(StandInPlayer player) {
        InventoryView view = player.getOpenInventory();
        player.sendMessage("window " + view.getTitle());
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            ItemStack item = view.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                out.println("  " + slot + " " + item.getType() + " " + meta.getDisplayName());
                for (String lore : meta.getLore() == null ? Collections.<String>emptyList() : meta.getLore()) {
                    out.println("      " + lore);
                }
            }
        }
    }

    /** Calls each registered @EventHandler method that takes this event. */
    public void callEvent(Object event) {
        // Listeners run in registration order and handlers in reflection order, ignoring the
        // EventHandler priority and ignoreCancelled settings that Bukkit honours.
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        out.println("[server] " + method.getName() + ": " + (e.getCause() != null ? e.getCause() : e));
                    }
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Ignores the plugin argument, so there is no check that the plug-in is enabled, which
        // Bukkit makes before registering.
        listeners.add(listener);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        // A negative period repeats every tick here, whereas Bukkit runs such a task only once;
        // the plugin argument is ignored.
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    /** Online players only. */
    @Override
    public Player getPlayer(String name) {
        // Matches only the exact name, case-insensitively, whereas Bukkit's getPlayer also matches
        // an online player whose name begins with the given text.
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.online ? player : null;
    }

    /** Any name: one never seen has not played before. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null ? player : new StandInPlayer(name, out);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped, so nothing here can report the window's holder as Bukkit's
        // inventories do.
        return new StandInInventory(title, size);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    private static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
