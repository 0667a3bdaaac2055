// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final Meta meta = new Meta();

    /**
     * Amount and damage are dropped here; Bukkit's ItemStack keeps both.
     */
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes reach the stack through setItemMeta. */
    public ItemMeta getItemMeta() {
        // A meta is returned for every type, AIR included; Bukkit gives null for AIR.
        Meta copy = new Meta();
        copy.setDisplayName(meta.getDisplayName());
        copy.setLore(meta.getLore());
        return copy;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta.setDisplayName(itemMeta.getDisplayName());
        meta.setLore(itemMeta.getLore());
        return true;
    }

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }
    }
}
