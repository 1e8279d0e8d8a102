// Stand-in for the Bukkit server API: a command as a plug-in's plugin.yml declares it.
package org.bukkit.command;

public class Command {

	private final String usage;

	public Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}
}
