// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    void updateInventory();

    double getHealth();

    int getFoodLevel();

    int getLevel();

    float getExp();

    int getStatistic(Statistic statistic);

    String getDisplayName();

    World getWorld();

    Location getLocation();

    boolean isFlying();
}
