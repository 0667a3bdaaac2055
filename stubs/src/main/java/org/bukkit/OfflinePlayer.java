// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean hasPlayedBefore();

    long getFirstPlayed();

    long getLastPlayed();

    boolean isOp();

    boolean isWhitelisted();
}
