/*
 * Handles the four player-lookup commands. Each branch checks the sender, requires both the
 * command's own permission and extraplayerinfo.view, checks the argument count, and then resolves
 * the name to an online player. Online targets get their info GUI, their live inventory, their
 * ender chest or their ping. Otherwise the name is looked up as an offline player to tell "never
 * joined" apart from "not online", and only the info command offers anything, an offline GUI, to
 * the latter. Replies come from config through getString, with the %target%, %ping% and
 * %correctusage% placeholders filled in.
 */
package me.elnoria.com.ExtraPlayerInfo.commands;

import me.elnoria.com.ExtraPlayerInfo.ExtraPlayerInfo;
import me.elnoria.com.ExtraPlayerInfo.guis.ExtraGuis;
import me.elnoria.com.ExtraPlayerInfo.utils.ExtraOnlinePlayers;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExtraCommands implements CommandExecutor {
    /**
     * Plugin handle used for config messages, the version string and to build the GUI and ping
     * helpers.
     */
    private final ExtraPlayerInfo instance;

    public ExtraCommands(ExtraPlayerInfo instance) {
        this.instance = instance;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Dispatch uses cmd.getName() rather than label, so an alias reaches the branch of the
        // command it belongs to.
        if (cmd.getName().equalsIgnoreCase("extraplayerinfo")) {
            // Opening a GUI needs a player viewer, so the console gets the NoPlayer message.
            if (!(sender instanceof Player)) {
                sender.sendMessage(instance.getString("ExtraPlayerInfo.Messages.NoPlayer"));
                return true;

            }

            // Both permissions are required; lacking either one rejects the sender.
            if (!sender.hasPermission("extraplayerinfo.info") || !sender.hasPermission("extraplayerinfo.view")) {
                sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.NoPermission"));
                return true;

            }

            // The instanceof check above guarantees this cast succeeds.
            Player p = (Player) sender;

            // No argument prints the help card, one argument opens a target's info, and any other
            // count is a usage error.
            if (args.length == 0) {
                p.sendMessage(ChatColor.GRAY + "--------------");
                p.sendMessage(ChatColor.YELLOW + "ExtraPlayerInfo");
                p.sendMessage(ChatColor.YELLOW + "Author: PluginAuthor");
                p.sendMessage(ChatColor.YELLOW + "Version: " + instance.getDescription().getVersion());
                p.sendMessage(ChatColor.YELLOW + "Commands:");
                p.sendMessage(ChatColor.GRAY + "/extraplayerinfo || epi <target>");
                p.sendMessage(ChatColor.GRAY + "/ping <target>");
                p.sendMessage(ChatColor.GRAY + "/inventory || inv <target>");
                p.sendMessage(ChatColor.GRAY + "/enderchest || ec <target>");
                p.sendMessage(ChatColor.YELLOW + "ExtraPlayerInfo");
                p.sendMessage(ChatColor.GRAY + "--------------");

            } else if (args.length == 1) {
                // Tries an online player first; if the lookup gives null, the name is tried as an
                // offline player.
                Player target = Bukkit.getPlayer(args[0]);

                ExtraGuis extraGuis = new ExtraGuis(instance);

                if (target != null) {
                    extraGuis.openExtraOnlineTargetInfoGUI(p, target);

                } else {
                    // hasPlayedBefore rejects names that never joined this server and lets players
                    // who are just offline through.
                    OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);

                    if (!op.hasPlayedBefore()) {
                        p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetNotExist").replace("%target%", args[0]));

                        return true;
                    }

                    extraGuis.openExtraOfflineTargetInfoGUI(p, op);

                }
            } else {
                // The usage text is spliced into the %correctusage% placeholder of the configured
                // message.
                p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.InvalidUsage")
                        .replace("%correctusage%", "/extraplayerinfo || epi <target>"));

            }

        } else if (cmd.getName().equalsIgnoreCase("ping")) {
            // Unlike the other branches there is no player check, so the console can query pings
            // too.
            if (!sender.hasPermission("extraplayerinfo.ping") || !sender.hasPermission("extraplayerinfo.view")) {
                sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.NoPermission"));
                return true;

            }

            if (args.length != 1) {
                sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.InvalidUsage")
                        .replace("%correctusage%", "/ping <target>"));
                return true;

            }

            Player target = Bukkit.getPlayer(args[0]);

            if (target == null) {
                // The reply depends on whether the name ever joined, but the command stops either
                // way, since a ping needs an online target.
                OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);

                if (!op.hasPlayedBefore()) {
                    sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetNotExist")
                            .replace("%target%", args[0]));

                } else {
                    sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetNotOnline")
                            .replace("%target%", args[0]));

                }

                return true;

            }

            // A fresh helper is built on each call and supplies the value substituted for %ping%.
            ExtraOnlinePlayers extraOnlinePlayers = new ExtraOnlinePlayers(instance);

            // The name comes from target.getName(), not args[0], so the reply shows the player's
            // own spelling of the name.
            sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetPing")
                    .replace("%target%", target.getName())
                    .replace("%ping%", String.valueOf(extraOnlinePlayers.getPing(target))));

        } else if (cmd.getName().equalsIgnoreCase("inventory")) {
            // The viewer of an inventory must be a player, so the console is refused here.
            if (!(sender instanceof Player)) {
                sender.sendMessage(instance.getString("ExtraPlayerInfo.Messages.NoPlayer"));
                return true;

            }

            if (!sender.hasPermission("extraplayerinfo.inventory") || !sender.hasPermission("extraplayerinfo.view")) {
                sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.NoPermission"));
                return true;

            }

            Player p = (Player) sender;

            if (args.length != 1) {
                p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.InvalidUsage")
                        .replace("%correctusage%", "/inventory || inv <target>"));
                return true;

            }

            // Same lookup pattern as ping, but only online targets are accepted because their
            // inventory is needed.
            Player target = Bukkit.getPlayer(args[0]);

            if (target == null) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);

                if (!op.hasPlayedBefore()) {
                    p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetNotExist")
                            .replace("%target%", args[0]));

                } else {
                    p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetNotOnline")
                            .replace("%target%", args[0]));

                }

                return true;

            }

            // Bukkit opens the target's own inventory object, so the viewer sees its current
            // contents.
            p.openInventory(target.getInventory());

        } else if (cmd.getName().equalsIgnoreCase("enderchest")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(instance.getString("ExtraPlayerInfo.Messages.NoPlayer"));
                return true;

            }

            if (!sender.hasPermission("extraplayerinfo.enderchest") || !sender.hasPermission("extraplayerinfo.view")) {
                sender.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.NoPermission"));
                return true;

            }

            Player p = (Player) sender;

            if (args.length != 1) {
                p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.InvalidUsage")
                        .replace("%correctusage%", "/enderchest || ec <target>"));
                return true;

            }

            Player target = Bukkit.getPlayer(args[0]);

            if (target == null) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);

                if (!op.hasPlayedBefore()) {
                    p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetNotExist")
                            .replace("%target%", args[0]));

                } else {
                    p.sendMessage(this.instance.getString("ExtraPlayerInfo.Messages.TargetNotOnline")
                            .replace("%target%", args[0]));

                }

                return true;

            }

            // Same flow as inventory, but this shows the target's ender chest.
            p.openInventory(target.getEnderChest());

        }

        // Always reports success, so Bukkit never prints the plugin.yml usage line; problems were
        // already reported through the messages above.
        return true;
    }
}
