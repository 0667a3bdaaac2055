/*
 * Reads stored details for a player who may be offline from the plugin configuration, under the
 * key prefix "ExtraPlayerInfo.Informations." followed by the player's UUID. It also formats join
 * times and flags as display strings. Location fields come from the LastLocation section, which
 * ExtraOnlinePlayers.saveFinalLocation fills and saves.
 */
package me.elnoria.com.ExtraPlayerInfo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.elnoria.com.ExtraPlayerInfo.ExtraPlayerInfo;

import org.bukkit.OfflinePlayer;

public class ExtraOfflinePlayers {

    private final ExtraPlayerInfo instance;

    public ExtraOfflinePlayers(ExtraPlayerInfo instance) {
        this.instance = instance;
    }

    /**
     * Formats the millisecond timestamp as "HH:mm dd.MM.yyyy" in the JVM's default time zone, and
     * builds a new formatter on each call.
     */
    public String getFirstDataJoin(OfflinePlayer op) {
    	Date date = new Date(op.getFirstPlayed());
    	SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
    	return dateformat.format(date);
    } 
	
    public String getLastDataJoin(OfflinePlayer op) {
    	Date date = new Date(op.getLastPlayed());
    	SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
    	return dateformat.format(date);
    }
    
    /**
     * getInt yields 0 when the key is absent, so a player with no saved counter reads as 0 rather
     * than failing.
     */
    public int getBrokenBlocks(OfflinePlayer op) {
    	return instance.getConfig().getInt("ExtraPlayerInfo.Informations." + op.getUniqueId() + ".BrokenBlocks");
    }
    
    public int getPlacedBlocks(OfflinePlayer op) {
    	return instance.getConfig().getInt("ExtraPlayerInfo.Informations." + op.getUniqueId() + ".PlacedBlocks");
    }
    
    /**
     * A missing world name comes back as the literal text "Null", not as null. The configuration
     * is queried twice for the same key.
     */
    public String getWorld(OfflinePlayer op) {
    	return (instance.getConfig().getString("ExtraPlayerInfo.Informations." + op.getUniqueId() + ".LastLocation.WorldName") == null ? "Null" : instance.getConfig().getString("ExtraPlayerInfo.Informations." + op.getUniqueId() + ".LastLocation.WorldName"));
    }
    
    /**
     * The coordinates were stored as rounded whole numbers. A missing entry reads as 0, which
     * cannot be told apart from a real 0.
     */
    public int getX(OfflinePlayer op) {
    	return instance.getConfig().getInt("ExtraPlayerInfo.Informations." + op.getUniqueId() + ".LastLocation.X");
    }
    
    public int getY(OfflinePlayer op) {
    	return instance.getConfig().getInt("ExtraPlayerInfo.Informations." + op.getUniqueId() + ".LastLocation.Y");
    }
    
    public int getZ(OfflinePlayer op) {
    	return instance.getConfig().getInt("ExtraPlayerInfo.Informations." + op.getUniqueId() + ".LastLocation.Z");
    }
    
    /**
     * Turns the boolean into the text "true" or "false" for display.
     */
    public String getOpStatus(OfflinePlayer op) {
    	return op.isOp() ? "true" : "false";
    }
    
    public String getWhitelistedStatus(OfflinePlayer op) {
    	return op.isWhitelisted() ? "true" : "false";
    }
    
    public String getLastCommand(OfflinePlayer op) {
    	return (instance.getConfig().getString("ExtraPlayerInfo.Informations."  + op.getUniqueId() + ".LastCommand") == null ? "Null" : instance.getConfig().getString("ExtraPlayerInfo.Informations."  + op.getUniqueId() + ".LastCommand"));
    }
    
}
