/*
 * Sets up the plugin folder and config.yml at startup, writes defaults for any missing keys,
 * starts MCStats metrics, and then registers CMDpanic as the executor for the panic command.
 * CMDpanic rereads the same file path on every call, so these defaults are in place before the
 * command is first used.
 */
package de.cyvelio.paniccommand;

import de.cyvelio.paniccommand.cmd.CMDpanic;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class main extends JavaPlugin
{
  //Prepare prefix
  public static main plugin;
  public static String prefix = "§f[§cPanic Command§f] ";
  public static String prefixwithoutcolor = "[Panic Command] ";

  @Override
  
  //Plugin on
  public void onEnable()
  {
    plugin = this;
	    
	//Prepare config
	File ordner = new File("plugins//PanicCommand");
	File file = new File("plugins//PanicCommand//config.yml");

	if (!ordner.exists()) 
	{
	  ordner.mkdir();
	}
	if(!file.exists()) 
	{
	  try 
	  {
	  file.createNewFile();
	  } 
	  catch (IOException e) 
	  {
		e.printStackTrace();
	  }
	}
	
	//load config
	YamlConfiguration config = YamlConfiguration.loadConfiguration(file);    

    //prepare default config
	if(!config.contains("general.plugin enabled"))
	{
	  config.createSection("general.plugin enabled");
      config.set("general.plugin enabled", "true");    
	}
	// Only commands.1 is checked, so if every command has been removed, the example command comes
	// back on the next enable.
	if(!config.contains("commands.1"))
	{
	  config.createSection("commands.1");
      config.set("commands.1", "say I am an example!");    
	}
	if(!config.contains("general.commandsender"))
	{
	  config.createSection("general.commandsender");
      config.set("general.commandsender", "player");    
	}
	// Player names under permission.player map to "true" or "false". The two placeholder entries
	// are written only when the whole section is missing.
	if(!config.contains("permission.player"))
	{
	  config.createSection("permission.player");
      config.set("permission.player.PlayerName", "false");
      config.set("permission.player.IThinkYouGotIt", "false"); 
	}
	try 
	{
	  config.save(file);
	} 
	catch (IOException e) 
	{
	  e.printStackTrace();
	}
	
	//metrics:
    try 
    {
      Metrics metrics = new Metrics(this);
	  metrics.start();
	} 
    catch (IOException e) 
    {
	  // Failed to submit the stats :-(
	  System.out.println(prefix + "MCStats Error: " + e);
    }
	
    getCommand("panic").setExecutor(new CMDpanic());
  }

  //Plugin off
  public void onDisable()
  {
	 
  }

}
