// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.event;

public interface Listener {
}
