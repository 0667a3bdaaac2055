// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit;

public enum Statistic {
    DEATHS, PLAYER_KILLS, MOB_KILLS
}
