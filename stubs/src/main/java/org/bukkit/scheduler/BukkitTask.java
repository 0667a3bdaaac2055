// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.scheduler;

public interface BukkitTask {
    boolean isCancelled();

    void cancel();
}
