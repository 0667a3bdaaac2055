/*
 * Boots the plugin: it stores a static handle to itself and writes config.yml, seeding defaults on
 * the first run. It then wires the event listeners and the four command executors. On shutdown it
 * clears the handle and saves the config again.
 */
package me.elnoria.com.ExtraPlayerInfo;

import java.io.File;

import me.elnoria.com.ExtraPlayerInfo.commands.ExtraCommands;
import me.elnoria.com.ExtraPlayerInfo.events.ExtraEvents;
import me.elnoria.com.ExtraPlayerInfo.guis.ExtraGuis;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ExtraPlayerInfo extends JavaPlugin {
    /**
     * Set in onEnable and cleared in onDisable, so getInstance returns null outside that span.
     */
    private static ExtraPlayerInfo instance;

    @Override
    public void onEnable() {
        instance = this;

        this.createConfig();

        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(new ExtraEvents(this), this);
        pm.registerEvents(new ExtraGuis(this), this);
        // Each command name gets its own ExtraCommands object, and onCommand picks its branch by
        // command name.
        this.getCommand("extraplayerinfo").setExecutor(new ExtraCommands(this));
        this.getCommand("ping").setExecutor(new ExtraCommands(this));
        this.getCommand("inventory").setExecutor(new ExtraCommands(this));
        this.getCommand("enderchest").setExecutor(new ExtraCommands(this));

    }

    @Override
    public void onDisable() {
        instance = null;

        this.saveConfig();

    }

    public static ExtraPlayerInfo getInstance() { return instance; }

    private void createConfig() {
        File config = new File(this.getDataFolder(), "config.yml");
        // Defaults are copied only on first run, so values an admin has edited stay untouched.
        if (!config.exists()) {
            this.getConfig().options().copyDefaults(true);
        }

        this.saveConfig();

    }

    public String getString(final String path) {
        // Turns & colour codes into the section sign Minecraft reads, e.g. "&cNo" becomes "§cNo".
        return this.getConfig().getString(path).replace("&", "\u00a7");

    }

}
