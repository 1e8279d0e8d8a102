// Stand-in for the Bukkit server API: only the members the plug-in calls.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

	private static final Server server = new Server();

	private static final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return console;
	}
}
