// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
