/*
 * Builds two 54-slot chest menus that show details about another player: one for an online target
 * and one for an offline target. Both menus are titled from config strings and padded with glass
 * panes. Item names and lore come from config, with colour codes translated and %placeholders%
 * filled from the target or from the ExtraOnlinePlayers and ExtraOfflinePlayers helpers. The
 * online menu is rebuilt every tick by a repeating task that stops once the viewer's open view no
 * longer carries that title. The click listener recognises both menus by title, cancels clicks on
 * items, and turns the online menu's two buttons into views of the target's inventory and ender
 * chest.
 */
package me.elnoria.com.ExtraPlayerInfo.guis;

import java.util.List;
import java.util.stream.Collectors;

import me.elnoria.com.ExtraPlayerInfo.ExtraPlayerInfo;
import me.elnoria.com.ExtraPlayerInfo.utils.ExtraOfflinePlayers;
import me.elnoria.com.ExtraPlayerInfo.utils.ExtraOnlinePlayers;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ExtraGuis implements Listener {
    private final ExtraPlayerInfo instance;
    private final ExtraOfflinePlayers extraOfflinePlayers;
    private final ExtraOnlinePlayers extraOnlinePlayers;
    /**
     * Cached result of the material-name check; it stays null until isNewVersion first runs and is
     * then reused for every later call.
     */
    private Boolean isNew;
    public ExtraGuis(ExtraPlayerInfo instance) {
        this.instance = instance;
        extraOfflinePlayers = new ExtraOfflinePlayers(instance);
        extraOnlinePlayers = new ExtraOnlinePlayers(instance);
    }
    public void openExtraOnlineTargetInfoGUI(Player p, Player target) {
        // The title is what updateInventory and onClick compare against, so it must equal the
        // config value exactly.
        Inventory inv = Bukkit.createInventory(null, 9*6, instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Name"));
        // Slot 22 holds the chest button and slot 24 the ender chest button; onClick maps these
        // same raw slots to the target's inventories, so moving either means changing both places.
        inv.setItem(22, createItemWithLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInventory.Name").replace("%target%", target.getName()),
                instance.getConfig().getStringList("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInventory.Lore").stream().map(line -> ChatColor.translateAlternateColorCodes('&', line).replace("%target%", target.getName())).collect(Collectors.toList()), Material.CHEST));
        inv.setItem(24, createItemWithLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetEnderchest.Name").replace("%target%", target.getName()),
                instance.getConfig().getStringList("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetEnderchest.Lore").stream().map(line -> ChatColor.translateAlternateColorCodes('&', line).replace("%target%", target.getName())).collect(Collectors.toList()), Material.ENDER_CHEST));
        // Runs after the buttons are placed, so only slots that are still empty get a pane; slots
        // 1, 10, 19, 23, 28 and 37 are padded here too and later overwritten by the refresh task.
        for(int i = 0; i < 9*6; i++) {
            if(inv.getItem(i) == null) {
                inv.setItem(i, createItemWithoutLore("", parseGlass()));
            }
        }
        p.closeInventory();
        p.openInventory(inv);
        // Started only after openInventory, so the task's first title check sees this menu.
        updateInventory(p, target);
    }

    /**
     * Starts no refresh task, so the lore is a snapshot taken when the menu opens.
     */
    public void openExtraOfflineTargetInfoGUI(Player p, OfflinePlayer target) {
        Inventory inv = Bukkit.createInventory(null, 9*6, instance.getString("ExtraPlayerInfo.Inventory.ExtraOfflineTargetInfoGUI.Name"));
        // Every helper call sits inside the map over lore lines, so each one runs once per line of
        // configured lore.
        inv.setItem(23, createItemWithLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOfflineTargetInfoGUI.Item.ViewOfflineTargetInfo.Name").replace("%target%", target.getName()),
                instance.getConfig().getStringList("ExtraPlayerInfo.Inventory.ExtraOfflineTargetInfoGUI.Item.ViewOfflineTargetInfo.Lore").stream().map(line -> ChatColor.translateAlternateColorCodes('&', line).replace("%op%", extraOfflinePlayers.getOpStatus(target)).replace("%whitelisted%", extraOfflinePlayers.getWhitelistedStatus(target)).replace("%uuid%", String.valueOf(target.getUniqueId())).replace("%firstjoindate%", extraOfflinePlayers.getFirstDataJoin(target)).replace("%lastjoindate%", extraOfflinePlayers.getLastDataJoin(target)).replace("%brokenblocks%", Integer.toString(extraOfflinePlayers.getBrokenBlocks(target))).replace("%placedblocks%", Integer.toString(extraOfflinePlayers.getPlacedBlocks(target))).replace("%lastcommand%", extraOfflinePlayers.getLastCommand(target)).replace("%world%", extraOfflinePlayers.getWorld(target)).replace("%x%", Integer.toString(extraOfflinePlayers.getX(target))).replace("%y%", Integer.toString(extraOfflinePlayers.getY(target))).replace("%z%", Integer.toString(extraOfflinePlayers.getZ(target)))).collect(Collectors.toList()), parseSkull()));
        for(int i = 0; i < 9*6; i++) {
            if(inv.getItem(i) == null) {
                inv.setItem(i, createItemWithoutLore("", parseGlass()));
            }
        }
        p.closeInventory();
        p.openInventory(inv);

    }

    /**
     * Zero delay and zero period make the task run on every server tick; each run rebuilds the
     * armour, held-item and info items so the menu tracks the target live.
     */
    private void updateInventory(Player p, Player target) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Reads the view the viewer has open now rather than a stored inventory, so the
                // task follows the player.
                InventoryView inv = p.getOpenInventory();
                // The title check is the only stop condition: once the viewer is looking at a view
                // with a different title, the else branch cancels this task.
                if(inv.getTitle().equals(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Name"))) {
                    // Slots 1, 10, 19, 28 and 37 form the second column of rows one to five,
                    // showing helmet down to boots and then the held item.
                    inv.setItem(1, createItemWithoutLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInventoryContents.ArmorComponents.Helmet.Name").replace("%target%", target.getName()), extraOnlinePlayers.getHelmet(target)));
                    inv.setItem(10, createItemWithoutLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInventoryContents.ArmorComponents.Chestplate.Name").replace("%target%", target.getName()), extraOnlinePlayers.getChestplate(target)));
                    inv.setItem(19, createItemWithoutLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInventoryContents.ArmorComponents.Leggings.Name").replace("%target%", target.getName()), extraOnlinePlayers.getLeggings(target)));
                    inv.setItem(28, createItemWithoutLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInventoryContents.ArmorComponents.Boots.Name").replace("%target%", target.getName()), extraOnlinePlayers.getBoots(target)));
                    inv.setItem(37, createItemWithoutLore(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInventoryContents.ItemInHand.Name").replace("%target%", target.getName()), extraOnlinePlayers.getItemInHand(target)));
                    // The yellow target name is what onClick strips and looks up again, so this
                    // format links clicks back to a player. Numbers are rounded and then printed
                    // as decimals: health 19.6 rounds to 20 and prints as 20.0, and a yaw of -45.7
                    // prints as -46.0.
                    inv.setItem(23, createItemWithLore(ChatColor.YELLOW + target.getName(),
                            instance.getConfig().getStringList("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Item.ViewOnlineTargetInfo.Lore").stream().map(line -> ChatColor.translateAlternateColorCodes('&', line).replace("%health%", Double.toString(Math.round(target.getHealth()))).replace("%food%", Double.toString(Math.round(target.getFoodLevel()))).replace("%gamemode%", target.getGameMode().toString()).replace("%level%", Integer.toString(Math.round(target.getLevel()))).replace("%exp%", Float.toString(Math.round(target.getExp()))).replace("%deaths%", Integer.toString(target.getStatistic(Statistic.DEATHS))).replace("%kills%", Integer.toString(target.getStatistic(Statistic.PLAYER_KILLS))).replace("%kd%", Double.toString(extraOnlinePlayers.getKD(target))).replace("%mobkills%", Integer.toString(target.getStatistic(Statistic.MOB_KILLS))).replace("%op%", extraOnlinePlayers.getOpStatus(target)).replace("%fly%", extraOnlinePlayers.getFlyStatus(target)).replace("%whitelisted%", extraOnlinePlayers.getWhitelistedStatus(target)).replace("%displayname%", target.getDisplayName()).replace("%uuid%", String.valueOf(target.getUniqueId())).replace("%ping%", Integer.toString(extraOnlinePlayers.getPing(target))).replace("%firstjoindate%", extraOnlinePlayers.getFirstDataJoin(target)).replace("%lastjoindate%", extraOnlinePlayers.getLastDataJoin(target)).replace("%brokenblocks%", Integer.toString(extraOnlinePlayers.getBrokenBlocks(target))).replace("%placedblocks%", Integer.toString(extraOnlinePlayers.getPlacedBlocks(target))).replace("%lastcommand%", extraOnlinePlayers.getLastCommand(target)).replace("%world%", target.getWorld().getName()).replace("%x%", Double.toString(Math.round(target.getLocation().getX()))).replace("%y%", Double.toString(Math.round(target.getLocation().getY()))).replace("%z%", Double.toString(Math.round(target.getLocation().getZ()))).replace("%pitch%", Float.toString(Math.round(target.getLocation().getPitch()))).replace("%yaw%", Float.toString(Math.round(target.getLocation().getYaw())))).collect(Collectors.toList()), parseSkull()));
                    p.updateInventory();
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(instance, 0, 0);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // The two menus are recognised only by comparing the view title with the config strings.
        if(e.getView().getTitle().equals(instance.getString("ExtraPlayerInfo.Inventory.ExtraOnlineTargetInfoGUI.Name"))) {
            // Clicks on empty slots or air return before the cancel, so they keep their normal
            // handling.
            if(e.getCurrentItem() == null) { return; }
            if(e.getCurrentItem().getType() == Material.AIR) { return; }
            if(e.getSlotType() == null) { return; }
            // Cancelling every click on an item in the menu keeps the panes and info items from
            // being taken.
            e.setCancelled(true);
            Player p = (Player) e.getWhoClicked();
            // Recovers the target from the colour-stripped name in slot 23; until the first
            // refresh runs, that slot still holds a padding pane.
            Player target = Bukkit.getPlayer(ChatColor.stripColor(e.getView().getItem(23).getItemMeta().getDisplayName()));
            // A target who has left since the menu opened gives null, and the click does nothing
            // beyond the cancel.
            if(target == null) { return; }
            int slot = e.getRawSlot();
            // Raw slots 22 and 24 match the chest and ender chest buttons placed when the GUI opens.
            // Other slots do nothing beyond the cancel.
            switch(slot) {
                case 22: p.closeInventory(); p.openInventory(target.getInventory()); break;
                case 24: p.closeInventory(); p.openInventory(target.getEnderChest()); break;
            }
        } else if(e.getView().getTitle().equals(instance.getString("ExtraPlayerInfo.Inventory.ExtraOfflineTargetInfoGUI.Name"))) {
            if(e.getCurrentItem() == null) { return; }
            if(e.getCurrentItem().getType() == Material.AIR) { return; }
            if(e.getSlotType() == null) { return; }
            // The offline menu has no buttons, so its item clicks are only cancelled.
            e.setCancelled(true);
        }
    }
    /**
     * Builds a one-item stack with data value 0 whose meta carries only a display name.
     */
    private ItemStack createItemWithoutLore(String name, Material material) {
        ItemStack item = new ItemStack(material, 1, (short) 0);
        ItemMeta itemmeta = item.getItemMeta();
        itemmeta.setDisplayName(name);
        item.setItemMeta(itemmeta);
        return item;
    }

    /**
     * Like createItemWithoutLore, but also sets a lore list that the callers have already
     * colour-translated and filled.
     */
    private ItemStack createItemWithLore(String name, List<String> lore, Material material) {
        ItemStack item = new ItemStack(material, 1, (short) 0);
        ItemMeta itemmeta = item.getItemMeta();
        itemmeta.setDisplayName(name);
        itemmeta.setLore(lore);
        item.setItemMeta(itemmeta);
        return item;
    }

    private boolean isNewVersion() {
        // The first call checks whether RED_WOOL resolves by name and stores the answer; later
        // calls return the stored Boolean.
        return isNew != null ? isNew : (isNew = Material.getMaterial("RED_WOOL") != null);
    }

    /**
     * Uses the newer pane name when isNewVersion is true and the older name otherwise.
     */
    private Material parseGlass() {
        return isNewVersion() ? Material.matchMaterial("WHITE_STAINED_GLASS_PANE") : Material.matchMaterial("STAINED_GLASS_PANE");
    }

    /**
     * Picks the player head material the same way.
     */
    private Material parseSkull() {
        return isNewVersion() ? Material.matchMaterial("PLAYER_HEAD") : Material.matchMaterial("SKULL_ITEM");
    }

}
