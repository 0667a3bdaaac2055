// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
