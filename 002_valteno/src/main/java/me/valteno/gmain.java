/*
 * Enables the plug-in: stores the Permissions plug-in's handler in a static field, then binds
 * gfake to its executor.
 */
package me.valteno;

import org.bukkit.plugin.java.JavaPlugin;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

public class gmain extends JavaPlugin {
	
	public static PermissionHandler permissionHandler;
	
	@Override
	public void onEnable() {
		permissionHandler = ((Permissions) getServer().getPluginManager().getPlugin("Permissions")).getHandler();
		getCommand("gfake").setExecutor(new gcmdexecutor(this));
	}
}
