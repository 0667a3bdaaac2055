/*
 * Provides display values for an online player: join times, block counters and last command, read
 * from the plugin configuration under "ExtraPlayerInfo.Informations.<uuid>", plus the held item
 * and armor, kill/death ratio, fly state and ping. saveFinalLocation is its only writer. It stores
 * the current world and rounded coordinates under LastLocation and saves the configuration, which
 * ExtraOfflinePlayers later reads. Empty slots are reported as BARRIER rather than null or AIR, so
 * callers get a material to show.
 */
package me.elnoria.com.ExtraPlayerInfo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.elnoria.com.ExtraPlayerInfo.ExtraPlayerInfo;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;

public class ExtraOnlinePlayers {

    private final ExtraPlayerInfo instance;

    public ExtraOnlinePlayers(ExtraPlayerInfo instance) {
        this.instance = instance;
    }

    /**
     * Uses the same "HH:mm dd.MM.yyyy" pattern as the offline version, in the JVM's default time
     * zone.
     */
    public String getFirstDataJoin(Player p) {
    	Date date = new Date(p.getFirstPlayed());
    	SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
    	return dateformat.format(date);
    } 
	
    public String getLastDataJoin(Player p) {
    	Date date = new Date(p.getLastPlayed());
    	SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
    	return dateformat.format(date);
    }
    
    public int getBrokenBlocks(Player p) {
    	return instance.getConfig().getInt("ExtraPlayerInfo.Informations." + p.getUniqueId() + ".BrokenBlocks");
    }
    
    public int getPlacedBlocks(Player p) {
    	return instance.getConfig().getInt("ExtraPlayerInfo.Informations." + p.getUniqueId() + ".PlacedBlocks");
    }
    
    /**
     * An empty hand is reported as an AIR stack, which is swapped for BARRIER. The armor getters
     * below are null-checked instead.
     */
    public Material getItemInHand(Player p) {
      return (p.getInventory().getItemInHand().getType() == Material.AIR ? Material.BARRIER : p.getInventory().getItemInHand().getType());
    }
    
    public Material getHelmet(Player p) {
    	return (p.getInventory().getHelmet() == null ? Material.BARRIER : p.getInventory().getHelmet().getType());
    }
    
    public Material getChestplate(Player p) {
    	return (p.getInventory().getChestplate() == null ? Material.BARRIER : p.getInventory().getChestplate().getType());
    }
    
    public Material getLeggings(Player p) {
    	return (p.getInventory().getLeggings() == null ? Material.BARRIER : p.getInventory().getLeggings().getType());
    }
    
    public Material getBoots(Player p) {
    	return (p.getInventory().getBoots() == null ? Material.BARRIER : p.getInventory().getBoots().getType());
    }
    
    /**
     * Math.round turns each double coordinate into a long, so X = -3.5 is stored as -3 and 10.5 as
     * 11. saveConfig writes the file at once, so each call costs a disk write.
     */
    @SuppressWarnings("deprecation")
	public void saveFinalLocation(Player p) {
    	Location loc = p.getLocation();
    	instance.getConfig().set("ExtraPlayerInfo.Informations." + p.getUniqueId() + ".LastLocation.WorldName", p.getWorld().getName());
    	instance.getConfig().set("ExtraPlayerInfo.Informations." + p.getUniqueId() + ".LastLocation.X", Math.round(loc.getX()));
    	instance.getConfig().set("ExtraPlayerInfo.Informations." + p.getUniqueId() + ".LastLocation.Y", Math.round(loc.getY()));
    	instance.getConfig().set("ExtraPlayerInfo.Informations." + p.getUniqueId() + ".LastLocation.Z", Math.round(loc.getZ()));
    	instance.saveConfig();
    }
    
    public double getKD(Player p) {
    	double kills = p.getStatistic(Statistic.PLAYER_KILLS);
    	double deaths = p.getStatistic(Statistic.DEATHS);
    	
    	// Returns 0.0 only when both counts are zero, which avoids 0/0 giving NaN; for example, 7
    	// kills and 2 deaths give 3.5. With no deaths the kills are divided by 1, not 0.
    	if(kills > 0.00 || deaths > 0.00) {
    		return (kills / Math.max(deaths, 1.00));
    	}
		return 0.00;
    }
    
    // Reads the ping field of the server-side player handle via reflection
    public int getPing(Player p) {
    	try {
			// getHandle is not part of the Bukkit Player interface, so it is looked up by name on
			// the runtime class.
			Object handle = p.getClass().getMethod("getHandle").invoke(p);
			// getField finds only public fields, so a renamed or non-public ping field ends up in
			// the catch.
			Field ping = handle.getClass().getField("ping");
			return ping.getInt(handle);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException e) {
			e.printStackTrace();
			// Returns -1 to show that the ping could not be read, after printing the stack trace
			// to standard error.
			return -1;
		}
    }
    
    public String getOpStatus(Player p) {
    	return p.isOp() ? "true" : "false";
    }
    
    public String getWhitelistedStatus(Player p) {
    	return p.isWhitelisted() ? "true" : "false";
    }
    
    /**
     * isFlying reports active flight, not whether the player is allowed to fly.
     */
    public String getFlyStatus(Player p) {
    	return p.isFlying() ? "true" : "false";
    }
    
    /**
     * Uses the same lookup as the offline class, so a missing LastCommand gives the text "Null".
     */
    public String getLastCommand(Player p) {
    	return (instance.getConfig().getString("ExtraPlayerInfo.Informations."  + p.getUniqueId() + ".LastCommand") == null ? "Null" : instance.getConfig().getString("ExtraPlayerInfo.Informations."  + p.getUniqueId() + ".LastCommand"));
    }
    
}
