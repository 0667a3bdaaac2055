// Stand-in for the Minecraft server that hosts the plug-in, which no registry here serves (see README).
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A window's slots. As a player's inventory: 0 is held, 36 to 39 are boots, leggings, chestplate and helmet. */
public class StandInInventory implements PlayerInventory {
    private final String title;
    private final ItemStack[] items;

    public StandInInventory(String title, int size) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack getHelmet() {
        return items[39];
    }

    @Override
    public ItemStack getChestplate() {
        return items[38];
    }

    @Override
    public ItemStack getLeggings() {
        return items[37];
    }

    @Override
    public ItemStack getBoots() {
        return items[36];
    }

    @Override
    public ItemStack getItemInHand() {
        return items[0] == null ? new ItemStack(Material.AIR, 0, (short) 0) : items[0];
    }
}
