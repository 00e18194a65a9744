// Stand-in for the Bukkit server: a console program that loads the plug-in found on the classpath
// from its plugin.yml, lets players join, get nodes or op, and runs typed commands.
// It prints every message a receiver gets as "RECEIVER: message".
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.nijikokun.bukkit.Permissions.Permissions;

public class Server {
	public final PrintStream out;
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	private Server(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
		pluginManager.plugins.put("Permissions", new Permissions());
	}

	public static void main(String[] args) throws Exception {
		run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), new PrintStream(System.out, true, StandardCharsets.UTF_8));
	}

	// Loads the plug-in, then takes console lines until the input ends.
	public static void run(BufferedReader in, PrintStream out) throws Exception {
		Server server = new Server(out);
		server.load();
		for (String line; (line = in.readLine()) != null;) server.line(line);
	}

	@SuppressWarnings("unchecked")
	private void load() throws Exception {
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, Map<String, String>> c : ((Map<String, Map<String, String>>) yml.get("commands")).entrySet())
			commands.put(c.getKey().toLowerCase(), new PluginCommand(c.getValue().get("usage")));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		pluginManager.plugins.put((String) yml.get("name"), plugin);
		plugin.onEnable();
	}

	private void line(String line) {
		String[] w = line.split(" ", 3);
		Player p = w.length > 1 ? getPlayer(w[1]) : null;
		if (w[0].equals("join") && w.length == 2) players.put(w[1].toLowerCase(), new Player(w[1]));
		else if (w[0].equals("op") && p != null) p.op = true;
		else if (w[0].equals("perm") && p != null && w.length == 3) p.nodes.add(w[2]);
		else if (w[0].endsWith(":") && (p = getPlayer(w[0].substring(0, w[0].length() - 1))) != null) p.chat(line.substring(w[0].length()).trim());
		else dispatch(console, line);
	}

	public void dispatch(CommandSender sender, String line) {
		String[] args = line.split(" ");
		PluginCommand command = getPluginCommand(args[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	/**
	 * Exact, case-insensitive match only; Bukkit's getPlayer also finds an online player by a name
	 * prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * Returns nothing and reaches every player; Bukkit's returns how many received it and only
	 * reaches holders of bukkit.broadcast.user.
	 */
	public void broadcastMessage(String message) {
		for (Player player : players.values()) player.sendMessage(message);
		console.sendMessage(message);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
