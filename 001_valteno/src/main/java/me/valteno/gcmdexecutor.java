/*
 * Handles the gfake command, which broadcasts fake join or leave messages or makes an online
 * player send a chat message. Each subcommand checks its own permission node before acting, and
 * denied or malformed input gets a red error or the help text. The player lookup used for
 * imitation goes through the server held by the plugin passed to the constructor.
 */
package me.valteno;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class gcmdexecutor implements CommandExecutor {
	
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * Used only to look up the player being imitated.
	 */
	private gmain plugin;
	
	// Joins the arguments from index start onward with single spaces.
	public static String getFinalArg(final String[] args, final int start) {
		final StringBuilder bldr = new StringBuilder();
	    for (int i = start; i < args.length; i++) {
	        // A space goes before every argument except the first, so args
	        // {"imitate","Bob","hi","there"} with start 2 gives "hi there"; a start at or past the
	        // end gives an empty string.
	        if (i != start) bldr.append(" ");
        	bldr.append(args[i]);
	    }
	    return bldr.toString();
	}
	
	public gcmdexecutor(gmain plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * True only when the server's name lookup returns a player.
	 */
	public static boolean getOnline(String person) {
	    Player player = Bukkit.getServer().getPlayer(person);
	    if (player == null) {
	        return false;
	    }
	    return true;
	}
	@SuppressWarnings("unused")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		Player victim = null;
		String playername = sender.getName();
		String helpmsg1 = ChatColor.GOLD + "--- ValteNo Help (1/1) ---";
		String helpmsg2 = ChatColor.DARK_RED + "Commands:";
		String helpmsg3 = ChatColor.GREEN + "/gfake in [player/me]" + ChatColor.RED + " - Broadcasts a fake login message.";
		String helpmsg4 = ChatColor.GREEN + "/gfake out [player/me]" + ChatColor.RED + " - Broadcasts a fake logout message.";
		String helpmsg5 = ChatColor.GREEN + "/gfake imitate [player] [message]" + ChatColor.RED + " - Speaks as a online player.";
		Server server = sender.getServer();
		
		// Any other label returns false, which Bukkit reports as wrong usage.
		if (commandLabel.equalsIgnoreCase("gfake")) {
			// A subcommand alone, such as "/gfake in", lacks a target and shows the help lines.
			if (args.length < 2) {
				sender.sendMessage(helpmsg1);
				sender.sendMessage(helpmsg2);
				sender.sendMessage(helpmsg3);
				sender.sendMessage(helpmsg4);
				sender.sendMessage(helpmsg5);
				return true;
			}
			if (args[0].equalsIgnoreCase("in")) {
				// "me" broadcasts the sender's own name; any other word is broadcast as the name
				// under a separate permission, whether or not such a player is online.
				if (args[1].equalsIgnoreCase("me")) {
					if (!sender.hasPermission("gfake.me.in")) {
						sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!");
						return true;
					}
					server.broadcastMessage(ChatColor.YELLOW + playername + " joined the game.");
					return true;
				} else {
					if (!sender.hasPermission("gfake.any.in")) {
						sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!");
						return true;
					}
					server.broadcastMessage(ChatColor.YELLOW + args[1] + " joined the game.");
					return true;
				}
			} else if (args[0].equalsIgnoreCase("out")) {
				if (args[1].equalsIgnoreCase("me")) {
					if (!sender.hasPermission("gfake.me.out")) {
						sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!");
						return true;
					}
					server.broadcastMessage(ChatColor.YELLOW + playername + " left the game.");
					return true;
				} else {
					if (!sender.hasPermission("gfake.any.out")) {
						sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!");
						return true;
					}
					server.broadcastMessage(ChatColor.YELLOW + args[1] + " left the game.");
					return true;
				}
			} else if (args[0].equalsIgnoreCase("imitate")) {
				if (sender.hasPermission("gfake.imitate")) {
					// Imitation needs a player name plus at least one message word.
					if (args.length < 3) {
						sender.sendMessage(helpmsg1);
						sender.sendMessage(helpmsg2);
						sender.sendMessage(helpmsg3);
						sender.sendMessage(helpmsg4);
						sender.sendMessage(helpmsg5);
						return true;
					}
					// The online check below repeats this lookup, so victim is non-null once that
					// check passes.
					victim = plugin.getServer().getPlayer(args[1]);
					int errord=0;
					if (!getOnline(args[1])) {
						sender.sendMessage(ChatColor.YELLOW + "The player you input is currently" + ChatColor.RED + " OFFLINE" + ChatColor.YELLOW + ", you must choose an" + ChatColor.GREEN + " ONLINE " + ChatColor.YELLOW + "one.");
						errord = 1;
						return true;
					}
					if (errord == 0) {
						String message = getFinalArg(args, 2);
						// Bukkit runs chat text starting with "/" as a command for that player, so
						// such messages are refused.
						if (message.startsWith("/")) {
							sender.sendMessage(ChatColor.RED + "The message cannot start with '/'.");
							return true;
						}
						victim.chat(message);
						return true;
					}
				} else {
					// This path falls through to return false below.
					sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!");
				}
			}
			// An unknown subcommand ends here.
			return false;
		}
		return false;
	}
}
