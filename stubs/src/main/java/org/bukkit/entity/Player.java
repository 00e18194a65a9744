// Stand-in for Bukkit's Player: has a node when it is an operator or the node was granted to it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public boolean op;
	public final Set<String> nodes = new HashSet<>();

	public Player(String name) {
		super(name);
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String node) {
		return op || nodes.contains(node);
	}

	// Text that starts with "/" runs as this player's command; other text reaches everyone.
	public void chat(String text) {
		if (text.startsWith("/")) getServer().dispatch(this, text.substring(1));
		else getServer().broadcastMessage("<" + getName() + "> " + text);
	}
}
