// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit;

import java.util.Locale;

/**
 * Holds only these thirteen materials, far fewer than Bukkit's Material.
 */
public enum Material {
    AIR, BARRIER, CHEST, ENDER_CHEST, RED_WOOL, WHITE_STAINED_GLASS_PANE, PLAYER_HEAD,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS, DIAMOND_SWORD, DIAMOND_PICKAXE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    public static Material matchMaterial(String name) {
        return getMaterial(name.trim().toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replaceAll("[ -]", "_"));
    }
}
