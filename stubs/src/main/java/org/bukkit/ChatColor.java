// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, as section sign and code.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), DARK_RED('4'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
