/*
 * Enables the plug-in by binding the gfake command to its executor.
 */
package me.valteno;

import org.bukkit.plugin.java.JavaPlugin;

public class gmain extends JavaPlugin {
	
	@Override
	public void onEnable() {
		getCommand("gfake").setExecutor(new gcmdexecutor(this));
	}
}
