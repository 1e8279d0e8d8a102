/*
 * Runs a player's panic command by first making sure a YAML config under plugins/PanicCommand
 * exists with default entries and saving it, then checking an enabled flag and that player's own
 * permission entry before dispatching every configured command as that player. The config is
 * reloaded from disk on each call, so edits apply without a restart. A non-player sender only gets
 * a console message.
 */
package de.cyvelio.paniccommand.cmd;

import de.cyvelio.paniccommand.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMDpanic implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	
	if (sender instanceof Player) {
			
		Player p = (Player) sender;
		
		// Paths are relative to the server's working directory, and mkdir creates only the last
		// folder, so the plugins folder must already exist.
		File ordner = new File("plugins//PanicCommand");
		File file = new File("plugins//PanicCommand//config.yml");
		if(!ordner.exists()) {
			ordner.mkdir();
		}
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		
		// Defaults are added only when a key is absent, so the save below keeps any value already
		// set in the file.
		if(!config.contains("general.plugin enabled")) {
			config.createSection("general.plugin enabled");
			config.set("general.plugin enabled", "true");
		}
		
		if(!config.contains("commands.1")) {
			config.createSection("commands.1");
			config.set("commands.1", "/example");
		}
		
		// The two sample player entries are written only when the whole permission.player section
		// is missing.
		if(!config.contains("permission.player")) {
			config.set("permission.player.PlayerName", "false");
			config.set("permission.player.IThinkYouGotIt", "false");
		}
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Unquoted true/false in the YAML file is read as a Boolean, so compare the text form
		if(String.valueOf(config.get("general.plugin enabled")).equals("true")) {
			if(config.contains("permission.player." + p.getName())) {
				if(String.valueOf(config.get("permission.player." + p.getName())).equals("true")) {
					// Run commands.1, commands.2, ... until the first missing entry
					int countloop = 1;
					// With commands.1 and commands.2 present and commands.3 absent, two commands
					// run; a gap ends the loop, so a commands.4 entry would be skipped.
					while(config.contains("commands." + countloop)) {
		                // Each command is dispatched with the player as sender.
		                Bukkit.getServer().dispatchCommand(p, (String)config.get("commands." + countloop));
		                countloop++;
					}
					
					p.sendMessage(main.prefix + "Panic mode activated");
					System.out.println(main.prefixwithoutcolor + "Panic mode activated");
				}
				else {
					p.sendMessage(main.prefix + "You have no permission to run this command");
				}
			}
			else {
				p.sendMessage(main.prefix + "You have no permission to run this command");
			}
		}
		else if(String.valueOf(config.get("general.plugin enabled")).equals("false")) {
			p.sendMessage(main.prefix + "Plugin was disabled in the configs");
		}
		else {
			p.sendMessage(main.prefix + "The entry in the configs 'general - plugin enabled' is corrupted. Change it to true or false");
		}
		return true;
	}
	else {
		System.out.println(main.prefixwithoutcolor + "This command can only performed by players");
	}
		return true;
	}
}
