/*
 * Declares one operation that returns an int ping for a Bukkit player.
 */
package me.elnoria.com.ExtraPlayerInfo.nms;

import org.bukkit.entity.Player;

public interface ExtraNMS {
    public int getPing(Player player);
}
