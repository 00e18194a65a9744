/*
 * Handles the /gfake command, which either broadcasts a made-up join or leave message for the
 * sender or any given name, or makes an online player chat a given message. onCommand reads the
 * subcommand and name from the arguments, checks a permission node through isAuthorized, logs who
 * did it, then broadcasts. For imitation it joins the remaining arguments with getFinalArg and
 * finds the player through the plugin instance passed to the constructor.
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
	/**
	 * Checks run cheapest first and stop at the first grant: the console (no player) or operator
	 * status, then the server's own permission check, then the plugin's handler.
	 */
	public static boolean isAuthorized(Player player, String node){
    
		// The console and ops are always allowed
		if (player == null || player.isOp())
			return true;
	
		// Try Default Permission (CraftBukkit)
		if (player.hasPermission(node))
			return true;
	
		// Try the plugin's permission handler
		if (gmain.permissionHandler.has(player, node))
			return true;
	
		// Player not permitted
		return false;
	}
	/**
	 * Each successful fake join or leave is logged under this logger's name with the sender's
	 * name, so the console keeps a record of who sent it.
	 */
	Logger log = Logger.getLogger("Minecraft");
	
 /**
  * Set once by the constructor and read only in the imitate branch, to look up the player who will
  * speak.
  */
 private gmain plugin;
	

		/**
		 * Joins args from start to the end with single spaces, e.g. ["imitate","Bob","hi","all"]
		 * with start 2 gives "hi all"; a start at or past the end gives an empty string.
		 */
		public static String getFinalArg(final String[] args, final int start) {
			final StringBuilder bldr = new StringBuilder();
			for (int i = start; i < args.length; i++) {
				if (i != start) bldr.append(" ");
				bldr.append(args[i]);
			}
			return bldr.toString();
		}
		
/*This is where we pass a plugin instance from the main class so 
  that we can use information from our main class.
*/ 
		 public gcmdexecutor(gmain plugin){
		        this.plugin = plugin; //We get the information and store it in our local private variable
		 }
		
	public static boolean getOnline(String person)
	{
		Player player = Bukkit.getServer().getPlayer(person);

		if (player == null) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true when it handled the input (help, denial or broadcast), and false for another
	 * label, an unknown subcommand, an imitate denial or an imitate target who is not online.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) 
	{
		// Only the /gfake command is handled here

		Player player=null;
		Player victim=null;
		
		    if (sender instanceof Player) {
		       player = (Player)sender;
		    }
		    
		

		String playername=sender.getName();
		String helpmsg1= ChatColor.GOLD + "--- ValteNo Help (1/1) ---";
		String helpmsg2= ChatColor.DARK_RED + "Commands:";
		String helpmsg3= ChatColor.GREEN + "/gfake in [player/me]" + ChatColor.RED + " - Broadcasts a fake login message.";
		String helpmsg4= ChatColor.GREEN + "/gfake out [player/me]" + ChatColor.RED + " - Broadcasts a fake logout message.";
		String helpmsg5= ChatColor.GREEN + "/gfake imitate [player] [message]" + ChatColor.RED + " - Speaks as a online player.";
		
		boolean errord=false;
		Server server = sender.getServer();
		if (commandLabel.equalsIgnoreCase("gfake")){
				
			// Every subcommand needs a second argument, so "/gfake in" alone only shows the help.
			if (args.length<2) {
				sender.sendMessage(helpmsg1);
				sender.sendMessage(helpmsg2);
				sender.sendMessage(helpmsg3);
				sender.sendMessage(helpmsg4);
				sender.sendMessage(helpmsg5);
				return true;
			} else if (args[0].equalsIgnoreCase("in")){
					// "me" broadcasts the sender's own name; any other value is broadcast as
					// typed, with no check that such a player exists.
					if (args[1].equalsIgnoreCase("me")){
					if (!isAuthorized(player, "gfake.me.in")) {	 sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!"); return true; }
						log.info("[ValteNo] "+playername+" faked a login.");	
						server.broadcastMessage(ChatColor.YELLOW +playername+" joined the game.");
						return true;
					} else {
							if (!isAuthorized(player, "gfake.any.in")) {	 sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!"); return true; }
							log.info("[ValteNo] "+playername+" faked a login as "+args[1]+ ".");	
							server.broadcastMessage(ChatColor.YELLOW +args[1]+" joined the game.");
							return true;
					}
		} else if (args[0].equalsIgnoreCase("out")){
						if (args[1].equalsIgnoreCase("me")){
						if (!isAuthorized(player, "gfake.me.out")) {	 sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!"); return true; }
						log.info("[ValteNo] "+playername+" faked a logout.");
						server.broadcastMessage(ChatColor.YELLOW + playername+" left the game.");
						return true;
						} else {
								if (!isAuthorized(player, "gfake.any.out")) {	 sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!"); return true; }
								log.info("[ValteNo] "+playername+" faked a logout as "+args[1]+ ".");
								server.broadcastMessage(ChatColor.YELLOW + args[1]+" left the game.");
								return true;
						}
		} else if (args[0].equalsIgnoreCase("imitate")){
							// This denial does not return, so control falls through to return
							// false.
							if (!isAuthorized(player, "gfake.imitate")) {	 sender.sendMessage(ChatColor.RED + "You don't have permissions to use this command!"); }
								else {
									// Needs a target name and at least one word of message, e.g.
									// "/gfake imitate Bob hi".
									if (args.length<3){
											sender.sendMessage(helpmsg1);
											sender.sendMessage(helpmsg2);
											sender.sendMessage(helpmsg3);
											sender.sendMessage(helpmsg4);
											sender.sendMessage(helpmsg5);
											return true;
									} else {
								
										victim=plugin.getServer().getPlayer(args[1]);
										// An unknown or offline name sets errord, which skips the
										// chat and ends at return false.
										if (victim == null) { errord=true; }
										if (errord==false){
											String message = getFinalArg(args, 2);
											// Messages starting with "/" are refused, so the
											// imitated player cannot be made to run a command.
											if (message.startsWith("/")) {
												sender.sendMessage(ChatColor.RED + "Imitated messages cannot be commands!");
												return true;
											}
											// chat sends the text as if the player had typed it.
											victim.chat(message); return true; } }
											}
								
		}
		}
		return false;
		}
}
