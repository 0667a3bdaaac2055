// Stand-in for the Minecraft server that hosts the plug-in, which no registry here serves (see README).
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    /** The server's own player object, from which the plug-in reads the ping by reflection. */
    public static class Handle {
        public int ping;
    }

    final Handle handle = new Handle();
    private final String name;
    private final PrintStream out;
    private final StandInInventory inventory;
    private final StandInInventory enderChest;
    private InventoryView openView;
    final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    Location location = new Location(world("world"), 0, 64, 0, 0, 0);
    long firstPlayed;
    long lastPlayed;
    boolean online;
    boolean op;

    StandInPlayer(String name, PrintStream out) {
        this.name = name;
        this.out = out;
        this.inventory = new StandInInventory(name + "'s Inventory", 41);
        this.enderChest = new StandInInventory(name + "'s Ender Chest", 27);
    }

    static World world(String name) {
        return () -> name;
    }

    public Handle getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Always the offline-mode UUID derived from the name, even where a Bukkit server in online
     * mode would use the account's UUID.
     */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean hasPlayedBefore() {
        return firstPlayed != 0;
    }

    @Override
    public long getFirstPlayed() {
        return firstPlayed;
    }

    @Override
    public long getLastPlayed() {
        return lastPlayed;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean isWhitelisted() {
        return false;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    /**
     * Ignores the permission name and answers whether the player is op, whereas Bukkit checks the
     * player's own permissions and each permission's default.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Inventory getEnderChest() {
        return enderChest;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openView = view(inventory);
        sendMessage("opened " + openView.getTitle());
        return openView;
    }

    /** With no window open, the player's own inventory. */
    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : view(inventory);
    }

    private InventoryView view(Inventory top) {
        return new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

            @Override
            public HumanEntity getPlayer() {
                return StandInPlayer.this;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) top).getTitle();
            }
        };
    }

    @Override
    public void closeInventory() {
        openView = null;
    }

    /**
     * Does nothing here, whereas Bukkit resends the inventory to the player's client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /**
     * Fixed values from here to getExp, whereas Bukkit reports the player's actual game mode,
     * health, food, level and experience.
     */
    @Override
    public GameMode getGameMode() {
        return GameMode.SURVIVAL;
    }

    @Override
    public double getHealth() {
        return 20;
    }

    @Override
    public int getFoodLevel() {
        return 20;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public float getExp() {
        return 0;
    }

    @Override
    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isFlying() {
        return false;
    }
}
