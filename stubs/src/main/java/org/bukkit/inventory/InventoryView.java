// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();

    public ItemStack getItem(int slot) {
        return getTopInventory().getItem(slot);
    }

    public void setItem(int slot, ItemStack item) {
        getTopInventory().setItem(slot, item);
    }
}
