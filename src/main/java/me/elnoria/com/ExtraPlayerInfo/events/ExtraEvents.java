/*
 * Tracks per-player activity in the plugin config under ExtraPlayerInfo.Informations.<uuid>: block
 * break and place counts and the last command typed. Through the shared helper it also saves the
 * player's location on quit. Each counter or command update writes the config back to disk right
 * away.
 */
package me.elnoria.com.ExtraPlayerInfo.events;

import me.elnoria.com.ExtraPlayerInfo.ExtraPlayerInfo;
import me.elnoria.com.ExtraPlayerInfo.utils.ExtraOnlinePlayers;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ExtraEvents implements Listener {
    private final ExtraPlayerInfo instance;
    /**
     * Built once in the constructor and reused by every handler.
     */
    private final ExtraOnlinePlayers extraOnlinePlayers;


    public ExtraEvents(ExtraPlayerInfo instance) {
        this.instance = instance;
        this.extraOnlinePlayers = new ExtraOnlinePlayers(instance);

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        extraOnlinePlayers.saveFinalLocation(e.getPlayer());

    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        // Read, add one and write back: a count of 5 from getBrokenBlocks is stored as 6.
        instance.getConfig().set("ExtraPlayerInfo.Informations." + e.getPlayer().getUniqueId() + ".BrokenBlocks",
                extraOnlinePlayers.getBrokenBlocks(e.getPlayer()) + 1);
        instance.saveConfig();

    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // Same read, increment and save pattern as onBreak, under the PlacedBlocks key.
        instance.getConfig().set("ExtraPlayerInfo.Informations." + e.getPlayer().getUniqueId() + ".PlacedBlocks",
                extraOnlinePlayers.getPlacedBlocks(e.getPlayer()) + 1);
        instance.saveConfig();

    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        // Stores the whole message, slash and arguments included, and overwrites the previous one;
        // this event fires before the command is handled, so unknown commands are recorded too.
        instance.getConfig().set("ExtraPlayerInfo.Informations." + e.getPlayer().getUniqueId() + ".LastCommand", e.getMessage());
        instance.saveConfig();

    }


}
