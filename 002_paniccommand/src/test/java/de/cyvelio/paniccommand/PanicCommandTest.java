/*
 * Tests the panic plug-in's config.yml handling and its commands subcommand through the Bukkit
 * server classes on the classpath, comparing all printed output. Setup empties the plugins folder,
 * captures standard output and loads the plug-in, whose enable step writes config.yml with
 * defaults. Tests then overwrite that file and dispatch as Steve, Alex or the console. A file
 * written after enable is read on the next dispatch, but gaps in it are only filled with defaults
 * when the plug-in is loaded again.
 */
package de.cyvelio.paniccommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.cyvelio.paniccommand.cmd.CMDpanic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs in target/server, loading the plug-in as the stand-in server does.
public class PanicCommandTest {

	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final File file = new File("plugins/PanicCommand/config.yml");
	/**
	 * One shared player; Steve is the name the written configs whitelist.
	 */
	private final Player steve = new Player("Steve");
	private JavaPlugin plugin;

	@Before
	public void startServer() throws Exception {
		// Reverse order deletes each file before its folder, since File.delete leaves a folder
		// that is not yet empty.
		if (new File("plugins").exists()) {
			try (Stream<Path> paths = Files.walk(new File("plugins").toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Redirecting before the load captures what onEnable prints as well.
		System.setOut(new PrintStream(out, true));
		plugin = Bukkit.getServer().loadPlugin();
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	private String dispatch(CommandSender sender, String line) {
		// Clearing the buffer first returns only this command's output.
		out.reset();
		Bukkit.getServer().dispatchCommand(sender, line);
		return out.toString();
	}

	private void writeConfig(String... lines) throws Exception {
		// No folder is created here: this relies on enable having already written
		// plugins/PanicCommand/config.yml.
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	private void writeConfig(String enabled, String commandsender) throws Exception {
		// Both arguments go into the YAML unchanged, so "true" loads as a boolean and "'true'" as
		// text; Steve is whitelisted with a bare boolean true.
		writeConfig("general:", "  plugin enabled: " + enabled, "  commandsender: " + commandsender,
				"commands:", "  1: say hi", "  2: time set day", "permission:", "  player:", "    Steve: true");
	}

	@Test
	public void enableWritesDefaultsKeepsValuesAndRegistersPanic() throws Exception {
		// Right after enable, with no command run, the defaults are already on disk, all as text.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		assertEquals("true", config.get("general.plugin enabled"));
		assertEquals("say I am an example!", config.get("commands.1"));
		assertEquals("player", config.get("general.commandsender"));
		assertEquals("false", config.get("permission.player.PlayerName"));
		assertEquals("false", config.get("permission.player.IThinkYouGotIt"));
		assertTrue(plugin.getCommand("panic").getExecutor() instanceof CMDpanic);

		writeConfig("general:", "  commandsender: console", "commands:", "  1: say hi", "permission:", "  player:", "    Steve: 'true'");
		// Loading again re-registers the command and enables a new instance against the rewritten
		// file: the missing plugin enabled entry is filled in, present values are kept, and with a
		// permission.player section present the sample players are not added back.
		plugin = Bukkit.getServer().loadPlugin();
		config = YamlConfiguration.loadConfiguration(file);
		assertEquals("true", config.get("general.plugin enabled"));
		assertEquals("console", config.get("general.commandsender"));
		assertEquals("say hi", config.get("commands.1"));
		assertEquals("true", config.get("permission.player.Steve"));
		assertEquals(null, config.get("permission.player.PlayerName"));
	}

	@Test
	public void panicDispatchesAsTheConfiguredSender() throws Exception {
		writeConfig("true", "player");
		String activated = "[to Steve] " + main.prefix + "Panic mode activated\n[Panic Command] Panic mode activated\n";
		// With commandsender player both commands run as Steve, in key order, before the replies;
		// with console the same commands run as CONSOLE.
		assertEquals("Steve issued server command: /say hi\nSteve issued server command: /time set day\n" + activated, dispatch(steve, "panic"));
		writeConfig("'true'", "console");
		assertEquals("CONSOLE issued server command: /say hi\nCONSOLE issued server command: /time set day\n" + activated, dispatch(steve, "panic"));
		// An unknown sender gets only the corrupted-entry reply, and neither command is
		// dispatched.
		writeConfig("'true'", "nobody");
		assertEquals("[to Steve] " + main.prefix + "The entry 'general -> commandsender' in the config.yml is corrupted. Change it to 'player' or 'console'\n",
				dispatch(steve, "panic"));
		assertEquals("[to Alex] " + main.prefix + "You are not whitelisted in the config file to perform this command\n", dispatch(new Player("Alex"), "panic"));
	}

	@Test
	public void disabledPluginRefusesPanic() throws Exception {
		writeConfig("'false'", "player");
		assertEquals("[to Steve] " + main.prefix + "The plugin is disabled in the config.yml\n", dispatch(steve, "panic"));
		writeConfig("general:", "  commandsender: player", "commands:", "  1: say hi");
		// This file, written after enable, lacks plugin enabled and is not repaired before the
		// dispatch; the plug-in reports it and returns false, so the server adds the usage line
		// with <command> replaced by panic.
		assertEquals("[to Steve] " + main.prefix + "The entry 'general -> plugin enabled' in the config.yml is corrupted. Change it to 'true' or 'false'\n"
				+ "[to Steve] /panic [commands <list|add|set|remove>]\n", dispatch(steve, "panic"));
	}

	@Test
	public void commandsListAddSetRemove() throws Exception {
		writeConfig("general:", "  plugin enabled: 'true'", "commands:", "  1: say I am an example!", "permission:", "  player:", "    Steve: 'true'");
		String prefix = "[to Steve] " + main.prefix;
		// The leading slash is dropped and the command takes the next number after the existing 1.
		assertEquals(prefix + "Saved 'tp 0 0 0' as 2. command to config\n", dispatch(steve, "panic commands add /tp 0 0 0"));
		assertEquals(prefix + "Saved 'time set day' as 3. command to config\n", dispatch(steve, "panic commands add time set day"));
		assertEquals(prefix + "Saved 'say hi there' as 1. command to config\n", dispatch(steve, "panic commands set 1 /say hi there"));
		// Only commands 1 to 3 exist at this point, so set 4 is refused rather than appended.
		assertEquals(prefix + "There is no command with the number 4\n", dispatch(steve, "panic commands set 4 say hi"));
		assertEquals(prefix + "Removed the 1. command\n", dispatch(steve, "panic commands remove 1"));
		assertEquals("[to Alex] " + main.prefix + "You are not whitelisted in the config file to perform this command\n",
				dispatch(new Player("Alex"), "panic commands remove 1"));
		// Removing 1 renumbered the rest: "tp 0 0 0" moved from 2 to 1 and "time set day" from 3
		// to 2.
		assertEquals(prefix + "The following commands will be executed:\n[to Steve] 1) tp 0 0 0\n[to Steve] 2) time set day\n",
				dispatch(steve, "panic commands list"));
		// A missing or unknown subcommand gets this hint from the plug-in, not the server's usage
		// line.
		assertEquals(prefix + "/panic commands + add, set, remove or list\n", dispatch(steve, "panic commands"));
		assertEquals(prefix + "/panic commands + add, set, remove or list\n", dispatch(steve, "panic commands undo"));
		// The console is refused for the commands subcommand with a message of its own, printed
		// without a player prefix.
		assertEquals("[Panic Command] At this moment this command can only be executed by players\n",
				dispatch(Bukkit.getConsoleSender(), "panic commands list"));
	}

	@Test
	public void otherArgumentsGetTheUsage() {
		// An unknown first argument makes onCommand return false, so only the server's usage line
		// is printed.
		assertEquals("[to Steve] /panic [commands <list|add|set|remove>]\n", dispatch(steve, "panic help"));
	}
}
