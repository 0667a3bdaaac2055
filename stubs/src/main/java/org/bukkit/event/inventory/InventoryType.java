// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.event.inventory;

public enum InventoryType {
    ;

    public enum SlotType {
        CONTAINER
    }
}
