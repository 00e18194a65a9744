// Stand-in for Bukkit's CommandSender, and the server console: it has every node.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		getServer().out.println(name + ": " + message);
	}

	public boolean hasPermission(String node) {
		return true;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
