/*
 * Backs a Bukkit plugin's player-info features: it formats first and last join times, keeps
 * per-player broken and placed block counts and a last-known location in the plugin config keyed
 * by UUID, and reports worn or held item types. It also opens another player's inventory or ender
 * chest, computes a kill/death ratio and reads ping. The write methods save the config right after
 * each change, and the offline readers return whatever saveFinalLocationOfOnlinePlayer and the
 * counters last stored.
 */
package me.elnoria.com.ExtraPlayerInfo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.elnoria.com.ExtraPlayerInfo.ExtraPlayerInfo;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;

public class ExtraPlayers {
	/**
	 * Plugin whose config holds every stored counter and location; all reads and writes go through
	 * its getConfig.
	 */
	private final ExtraPlayerInfo instance;

	public ExtraPlayers(ExtraPlayerInfo instance) {
		this.instance = instance;
	}

	public String getDataFirstJoinOfOnlinePlayer(Player player) {
		Date date = new Date(player.getFirstPlayed());
		// Each call builds its own formatter, so no formatter state is shared between calls; the
		// pattern gives hour and minute first, then day, month and year.
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
		return dateformat.format(date);
	}

	public String getLastDataJoinOfOnlinePlayer(Player player) {
		Date date = new Date(player.getLastPlayed());
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
		return dateformat.format(date);
	}

	public String getDataFirstJoinOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		Date date = new Date(offlinePlayer.getFirstPlayed());
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
		return dateformat.format(date);
	}

	public String getLastDataJoinOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		Date date = new Date(offlinePlayer.getLastPlayed());
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
		return dateformat.format(date);
	}

	public int getBrokenBlocksOfOnlinePlayer(Player player) {
		// Keys take the form ExtraPlayerInfo.BrokenBlocks.<uuid>.Integer; getInt yields 0 when the
		// key is absent, so a player with no record reads as 0.
		return instance.getConfig().getInt("ExtraPlayerInfo.BrokenBlocks." + player.getUniqueId() + ".Integer");
	}

	public int getPlacedBlocksOfOnlinePlayer(Player player) {
		return instance.getConfig().getInt("ExtraPlayerInfo.PlacedBlocks." + player.getUniqueId() + ".Integer");
	}

	public int getBrokenBlocksOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		return instance.getConfig().getInt("ExtraPlayerInfo.BrokenBlocks." + offlinePlayer.getUniqueId() + ".Integer");
	}

	public int getPlacedBlocksOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		return instance.getConfig().getInt("ExtraPlayerInfo.PlacedBlocks." + offlinePlayer.getUniqueId() + ".Integer");
	}

	public void addBrokenBlockToOnlinePlayer(Player player) {
		// Read-modify-write: a stored 4 becomes 5. The config file is saved on every call, so each
		// broken block costs a save.
		instance.getConfig().set("ExtraPlayerInfo.BrokenBlocks." + player.getUniqueId() + ".Integer", getBrokenBlocksOfOnlinePlayer(player) + 1);
		instance.saveConfig();
	}

	public void addPlacedBlockToOnlinePlayer(Player player) {
		instance.getConfig().set("ExtraPlayerInfo.PlacedBlocks." + player.getUniqueId() + ".Integer", getPlacedBlocksOfOnlinePlayer(player) + 1);
		instance.saveConfig();
	}

	public Material getItemInHandOfOnlinePlayer(Player player) {
		// An empty hand is reported as AIR and is mapped to BARRIER, so callers get a visible
		// "nothing held" item instead of air.
		if (player.getItemInHand().getType() == Material.AIR) {
			return Material.BARRIER;
		} else {
			return player.getItemInHand().getType();
		}
	}

	public Material getHelmetOfOnlinePlayer(Player player) {
		// Empty armour slots are checked for null rather than AIR, and are mapped to the same
		// BARRIER marker.
		if (player.getInventory().getHelmet() == null) {
			return Material.BARRIER;
		} else {
			return player.getInventory().getHelmet().getType();
		}
	}

	public Material getChestplateOfOnlinePlayer(Player player) {
		if (player.getInventory().getChestplate() == null) {
			return Material.BARRIER;
		} else {
			return player.getInventory().getChestplate().getType();
		}
	}

	public Material getLeggingsOfOnlinePlayer(Player player) {
		if (player.getInventory().getLeggings() == null) {
			return Material.BARRIER;
		} else {
			return player.getInventory().getLeggings().getType();
		}
	}

	public Material getBootsOfOnlinePlayer(Player player) {
		if (player.getInventory().getBoots() == null) {
			return Material.BARRIER;
		} else {
			return player.getInventory().getBoots().getType();
		}
	}

	public void saveFinalLocationOfOnlinePlayer(Player player) {
		Location loc = player.getLocation();
		instance.getConfig().set("ExtraPlayerInfo.LastLocation." + player.getUniqueId() + ".World.Name", player.getWorld().getName());
		// Math.round rounds half up, so an X of 10.5 is stored as 11 and an X of -10.5 as -10; it
		// returns a long, which getXOfOfflinePlayer later reads back with getInt.
		instance.getConfig().set("ExtraPlayerInfo.LastLocation." + player.getUniqueId() + ".World.X", Math.round(loc.getX()));
		instance.getConfig().set("ExtraPlayerInfo.LastLocation." + player.getUniqueId() + ".World.Y", Math.round(loc.getY()));
		instance.getConfig().set("ExtraPlayerInfo.LastLocation." + player.getUniqueId() + ".World.Z", Math.round(loc.getZ()));
		instance.saveConfig();
	}

	public String getWorldOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		// A missing world name means no location was ever saved; the result is then "Nothing",
		// while the X, Y and Z getters return 0 for the same player, so callers should check the
		// world first.
		if (instance.getConfig().getString("ExtraPlayerInfo.LastLocation." + offlinePlayer.getUniqueId() + ".World.Name") == null) {
			return "Nothing";
		} else {
			return instance.getConfig().getString("ExtraPlayerInfo.LastLocation." + offlinePlayer.getUniqueId() + ".World.Name");
		}
	}

	public int getXOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		return instance.getConfig().getInt("ExtraPlayerInfo.LastLocation." + offlinePlayer.getUniqueId() + ".World.X");
	}

	public int getYOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		return instance.getConfig().getInt("ExtraPlayerInfo.LastLocation." + offlinePlayer.getUniqueId() + ".World.Y");
	}

	public int getZOfOfflinePlayer(OfflinePlayer offlinePlayer) {
		return instance.getConfig().getInt("ExtraPlayerInfo.LastLocation." + offlinePlayer.getUniqueId() + ".World.Z");
	}

	public void openInventoryOfOnlinePlayer(Player player, Player target) {
		// The viewer is shown the target's own inventory object, not a copy, so moving items there
		// changes what the target holds.
		player.openInventory(target.getInventory());
	}

	public void openEnderChestOfOnlinePlayer(Player player, Player target) {
		player.openInventory(target.getEnderChest());
	}

	public double getKD(Player player) {
		double kills = player.getStatistic(Statistic.PLAYER_KILLS);
		double deaths = player.getStatistic(Statistic.DEATHS);
		// Kills are divided by deaths with deaths raised to at least 1, so 6 kills and 0 deaths
		// give 6.0, 6 kills and 4 deaths give 1.5, and no kills and no deaths give 0.
		if ((kills > 0) || (deaths > 0)) {
			return kills / Math.max(deaths, 1);
		} else {
			return 0; // No K/Ds
		}
	}

	// Reads the ping field of the server-side player handle via reflection; -1 on failure
	public int getPing(Player player) {
		try {
			Method handle = player.getClass().getMethod("getHandle");
			Object nmsHandle = handle.invoke(player);
			// getField finds only public fields, inherited ones included, so a handle class
			// without a public ping field lands in the catch block.
			Field pingField = nmsHandle.getClass().getField("ping");
			return pingField.getInt(nmsHandle);
		} catch (IllegalAccessException|IllegalArgumentException|InvocationTargetException|NoSuchMethodException|SecurityException|NoSuchFieldException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
