/*
 * Drives the panic plug-in end to end through the Bukkit server classes on the classpath. Each
 * test starts from an empty plugins folder, captures standard output, loads the plug-in and then
 * dispatches command lines as a player or the console, comparing everything printed. Configs are
 * written as raw YAML lines, so quoting decides whether a value loads as text or as a boolean.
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
	private JavaPlugin plugin;

	@Before
	public void startServer() throws Exception {
		// Sorting the walk in reverse puts each file before its folder, since File.delete leaves a
		// folder that is not yet empty; this gives every test a first-use state.
		if (new File("plugins").exists()) {
			try (Stream<Path> paths = Files.walk(new File("plugins").toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Output is redirected before the plug-in loads so that what onEnable prints is captured
		// too.
		System.setOut(new PrintStream(out, true));
		plugin = Bukkit.getServer().loadPlugin();
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	private String dispatch(CommandSender sender, String line) {
		// Clearing the buffer first returns only what this one command printed, not the enable
		// output or earlier dispatches.
		out.reset();
		Bukkit.getServer().dispatchCommand(sender, line);
		return out.toString();
	}

	private void writeConfig(String... lines) throws Exception {
		// The plug-in's folder may not exist yet after enable, so it is created before writing.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	@Test
	public void enableStartsMetricsAndRegistersPanic() {
		// No command has been dispatched yet, so the buffer holds only what enabling printed.
		assertEquals("[MCStats stand-in] started; no statistics are sent\n", out.toString());
		assertTrue(plugin.getCommand("panic").getExecutor() instanceof CMDpanic);
	}

	@Test
	public void firstUseWritesDefaultsAndRefusesUnlistedPlayer() {
		assertEquals("[to Steve] " + main.prefix + "You have no permission to run this command\n", dispatch(new Player("Steve"), "panic"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		// Defaults are stored as text: the value is the string "true", not a boolean.
		assertEquals("true", config.get("general.plugin enabled"));
		assertEquals("/example", config.get("commands.1"));
	}

	@Test
	public void permittedPlayerDispatchesCommandsInOrder() throws Exception {
		writeConfig("general:", "  plugin enabled: 'true'", "commands:", "  1: /example", "  2: say hi",
				"permission:", "  player:", "    Steve: 'true'", "    Alex: 'false'");
		// The command "/example" is passed on unchanged, so the server echo shows two slashes;
		// commands 1 and 2 run in key order before the replies.
		assertEquals("Steve issued server command: //example\nSteve issued server command: /say hi\n"
				+ "[to Steve] " + main.prefix + "Panic mode activated\n[Panic Command] Panic mode activated\n",
				dispatch(new Player("Steve"), "panic"));
		assertEquals("[to Alex] " + main.prefix + "You have no permission to run this command\n", dispatch(new Player("Alex"), "panic"));
	}

	@Test
	public void grantedSampleEntryIsKept() throws Exception {
		writeConfig("commands:", "  1: say hi", "permission:", "  player:", "    PlayerName: 'true'");
		assertTrue(dispatch(new Player("PlayerName"), "panic").startsWith("PlayerName issued server command: /say hi\n"));
		// The granted sample name keeps the value written in the file; only the start of the
		// output is checked above.
		assertEquals("true", YamlConfiguration.loadConfiguration(file).get("permission.player.PlayerName"));
	}

	@Test
	public void pluginEnabledEntryGatesPanic() throws Exception {
		// Unquoted, false loads as a YAML boolean rather than text and still counts as disabled;
		// "maybe" fits neither value and gets the corrupted-entry reply.
		writeConfig("general:", "  plugin enabled: false");
		assertEquals("[to Steve] " + main.prefix + "Plugin was disabled in the configs\n", dispatch(new Player("Steve"), "panic"));
		writeConfig("general:", "  plugin enabled: maybe");
		assertEquals("[to Steve] " + main.prefix + "The entry in the configs 'general - plugin enabled' is corrupted. Change it to true or false\n",
				dispatch(new Player("Steve"), "panic"));
	}

	@Test
	public void consoleIsRefused() {
		assertEquals("[Panic Command] This command can only performed by players\n", dispatch(Bukkit.getConsoleSender(), "panic"));
	}
}
