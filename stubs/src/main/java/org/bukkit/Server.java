// Stand-in for the Bukkit server: it loads the one plug-in on the classpath and runs the command
// lines typed on standard input. Not the Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	// Creates the main class that plugin.yml names, registers the commands it declares, enables it.
	// The server folder is the working directory, and holds the plugins folder, as a real one does.
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		new File("plugins").mkdir();
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = (Map<String, Object>) new Yaml().load(in);
		}
		commands.clear();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), new PluginCommand((String) command.getValue().get("usage")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			System.out.println(sender.getName() + " issued server command: /" + commandLine);
			return false;
		}
		if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
		return true;
	}

	// Each line is "<player name> <command line>" or "console <command line>".
	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = Bukkit.getServer().loadPlugin();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = input.readLine()) != null) {
			String[] parts = line.trim().split(" ", 2);
			if (parts.length < 2) {
				continue;
			}
			CommandSender sender = parts[0].equals("console") ? Bukkit.getConsoleSender() : new Player(parts[0]);
			Bukkit.getServer().dispatchCommand(sender, parts[1].startsWith("/") ? parts[1].substring(1) : parts[1]);
		}
		plugin.onDisable();
	}
}
