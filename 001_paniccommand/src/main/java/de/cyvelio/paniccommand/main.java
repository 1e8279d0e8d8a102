/*
 * Registers the panic command executor when the plugin is enabled, after starting MCStats metrics;
 * a metrics failure is only logged and does not stop the command from being registered.
 */
package de.cyvelio.paniccommand;

import de.cyvelio.paniccommand.cmd.CMDpanic;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class main extends JavaPlugin{
	
	public static String prefix = "§f[§cPanic Command§f] ";
	public static String prefixwithoutcolor = "[Panic Command] ";
	
	public void onEnable() {
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
			System.out.println(prefix + "MCStats Error: " + e);
		}
		
		getCommand("panic").setExecutor(new CMDpanic());
	}
	
	public void onDisable() {
	}
}
