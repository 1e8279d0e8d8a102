// Stand-in for the MCStats statistics client, whose server cannot be had: it sends nothing.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public boolean start() {
		System.out.println("[MCStats stand-in] started; no statistics are sent");
		return true;
	}
}
