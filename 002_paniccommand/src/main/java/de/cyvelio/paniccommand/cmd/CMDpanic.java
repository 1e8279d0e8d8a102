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

public class CMDpanic  implements CommandExecutor
{

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
	//Check if sender is a instance to player 
    if (!(sender instanceof Player))
    {
      //say, that it can be only execute by player 
      sender.sendMessage(main.prefixwithoutcolor + "At this moment this command can only be executed by players");
      return true;
    }
	  
    //initialize player
	Player player = (Player)sender;
	  
	//Load config
	File file = new File("plugins//PanicCommand//config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    //Check if general -> plugin enabled is equal true
    if(String.valueOf(config.get("general.plugin enabled")).equals("true"))
    {
       //if no args are written in the command call general panic command method  
	   if(args.length == 0)
	   {
	     CMDpanic_panic(player);
         return true;
	   }

	   //if on the firs place is commands it want to have activate the edit option
	   if(args[0].equalsIgnoreCase("commands"))
	   {
		  //check if something is at next place
	      if(args.length > 1)
		  {
		    //if it is list call the list command method
		    if(args[1].equalsIgnoreCase("list"))
		    {
		      CMDpanic_panic_commands_list(player);
              return true;
		    }
		    //only whitelisted players may change the commands
		    if(!String.valueOf(config.get("permission.player." + player.getName())).equals("true"))
		    {
		      player.sendMessage(main.prefix + "You are not whitelisted in the config file to perform this command");
		      return true;
		    }
		    //if it is add call the add command method
		    if(args[1].equalsIgnoreCase("add"))
		    {
		      CMDpanic_panic_commands_add(player, args);
              return true;
		    }
		    //if it is set call the set command method
		    if(args[1].equalsIgnoreCase("set"))
		    {
		      CMDpanic_panic_commands_set(player, args);
              return true;
		    }
		    //if it is remove call the remove command method
		    if(args[1].equalsIgnoreCase("remove"))
		    {
		      CMDpanic_panic_commands_remove(player, args);
              return true;
		    }
		    //otherwise say how the command works
		    player.sendMessage(main.prefix + "/panic commands + add, set, remove or list");
	        return true;
		  }
		  //if nothing say how the command works
		  player.sendMessage(main.prefix + "/panic commands + add, set, remove or list");
		  return true;
	   }
    }
    else
    {
	  //if general -> plugin enabled is equal false, say that plugin is deactivated
	  if(String.valueOf(config.get("general.plugin enabled")).equals("false"))
	  {
        player.sendMessage(main.prefix + "The plugin is disabled in the config.yml");
        return true;
	  }
	  //if general -> plugin enabled is nothing if both before, say it is corrupted
	  else
	  {
	  player.sendMessage(main.prefix + "The entry 'general -> plugin enabled' in the config.yml is corrupted. Change it to 'true' or 'false'");
	  }
    } 
	return false;
  }

  //remove method
  private boolean CMDpanic_panic_commands_remove(Player player, String[] args) 
  {
	//load config
	File file = new File("plugins//PanicCommand//config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
    
	//check if enough writen eg. /panic command remove + number
	if(args.length >= 3)
	{
	 //check if there is a commands.+ number getting edit
	 //if this is correct put the stuff on the right place      
	  
	 if(config.contains("commands." + args[2]))
	 {
	   config.set("commands." + args[2], null);
	   
	   //makes a while for the count on the next command.number
       int countloop = Integer.parseInt(args[2]) + 1;
       while(config.contains("commands." + countloop) == true)
       {
         config.set("commands." + (countloop - 1), config.get("commands." + countloop));
         config.set("commands." + countloop, null);
      
         //change to the next command.number
         countloop++;
       }
       //try to save the config
       try 
	   {
	     config.save(file);
	   } 
	   catch (IOException e) 
	   { 
	     e.printStackTrace();
       }
	
       //say it is done
       player.sendMessage(main.prefix + "Removed the " + args[2] + ". command");
       return true;
      }
	  //if commands.+number is not found say it to the readers
	  player.sendMessage(main.prefix + "There is no command with the number " + args[2]);
	  return true;
    }
    //if not enough of things stand at the place say how to do it
    player.sendMessage(main.prefix + "/panic commnds remove <number of the command the should be removed>");
    return true;
  }
  
  //set method
  private boolean CMDpanic_panic_commands_set(Player player, String[] args) 
  {  
    //load config
	File file = new File("plugins//PanicCommand//config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
    
    //check if enough used at command
	if(args.length >= 4)
    {
	 int whilecount = 4;
 
     //strip a leading slash from the command
     if(args[3].startsWith("/"))
     {
       args[3] = args[3].substring(1);
	 }
     
     //prepare the command that have to add
     String commandsadd = args[3];
     
	 //start the loop to add command
	 while (args.length > whilecount)
	 {
	   commandsadd = commandsadd + " " + args[whilecount];
	   whilecount++;
	 }
	
	 //check if at the number of the place is a commnad.
     if(config.contains("commands." + args[2]))
	 {
	   //create the new list of command for the command.number place
	   config.set("commands." + args[2], commandsadd);
	   //say that is done
	   player.sendMessage(main.prefix + "Saved '" + commandsadd + "' as " + args[2] + ". command to config");
       //try to save configuration
       try 
       {
         config.save(file);
       } 
       catch (IOException e) 
       {
         e.printStackTrace();
       }
	    return true;
     }
	  //if commands.+number is not found say it to the readers
	  player.sendMessage(main.prefix + "There is no command with the number " + args[2]);
	  return true;
    }
	  
  //if there is not enough at the place say how to do it
  player.sendMessage(main.prefix + "/panic commands set <number of place that should be edited> <command>");
  return true;
  }
  
  //add method
  private boolean CMDpanic_panic_commands_add(Player player, String[] args) 
  {
	//load config
	File file = new File("plugins//PanicCommand//config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    int currentconfig = 1;
    
    //find the first number that is not taken
    while(config.contains("commands." + currentconfig) == true)
    {
      currentconfig++; 
    }
    
    //check if enough was writen
    if(args.length >= 3)
    {
      int whilecount = 3;
  
      //strip a leading slash from the command
      if(args[2].startsWith("/"))
      {
        args[2] = args[2].substring(1);
      }
     
      //prepare the command that have to add
      String commandsadd = args[2];
     
      //start the loop to add command
      while (args.length > whilecount)
      {
        commandsadd = commandsadd + " " + args[whilecount];
        whilecount++;
      }
      
	  //safe the new command to the config
      config.set("commands." + currentconfig, commandsadd);
      
      //say that it was set
	  player.sendMessage(main.prefix + "Saved '" + commandsadd + "' as " + currentconfig + ". command to config");
	  
      //safe the new config
	  try 
	  {
	    config.save(file);
	  } 
	  catch (IOException e) 
	  {
		e.printStackTrace();
	  }
      return true;
    }
    //if the configuration was not followed say how to do it correctly
	player.sendMessage(main.prefix+ "/panic commands add <command>");
	return true;
  }
  
  //list method 
  private boolean CMDpanic_panic_commands_list(Player player) 
  {
	//load config  
	File file = new File("plugins//PanicCommand//config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
	
    //say what is the check
    player.sendMessage(main.prefix + "The following commands will be executed:");

    //make a loop to print all commands with a number
    int whilecount = 1;
    while(config.contains("commands." + whilecount) == true)
    {
	  player.sendMessage(whilecount + ") " + config.get("commands." + whilecount));
	  whilecount++;
    }
    return true;
  }

  //general method
  private boolean CMDpanic_panic(Player player) 
  {
	//load config
	File file = new File("plugins//PanicCommand//config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

	//check if player is listets
	if(config.contains("permission.player." + player.getName()) == true)
	{
      //check if player * is to true
      if(String.valueOf(config.get("permission.player." + player.getName())).equals("true"))
	  {
	    
	    //variabel for the while
        int whilecount = 1;
	    
        //check the who should do the commands of the config
        if(String.valueOf(config.get("general.commandsender")).equals("player"))
        {
          //feed the command of player
          while(config.contains("commands." + whilecount) == true)
          {
         	Bukkit.getServer().dispatchCommand(player, (String) config.get("commands." + whilecount));
         	whilecount++;
          }
        } 
        else 
        {
          if(String.valueOf(config.get("general.commandsender")).equals("console"))
          {
          //make a loop to execute all command from the config
          while(config.contains("commands." + whilecount) == true)
          {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), (String) config.get("commands." + whilecount));
            whilecount++;
        
          }
          }
          else
          {
            player.sendMessage(main.prefix+ "The entry 'general -> commandsender' in the config.yml is corrupted. Change it to 'player' or 'console'");
            return true;
          }
        }
        
        //write at player it that it workt
        player.sendMessage(main.prefix + "Panic mode activated");
        
        //write to server log that it was executed
        System.out.println(main.prefixwithoutcolor + "Panic mode activated");
        return true;
      }

	  player.sendMessage(main.prefix + "You are not whitelisted in the config file to perform this command");
	  return false;  
	}
    player.sendMessage(main.prefix + "You are not whitelisted in the config file to perform this command");
	return true;
  }
}
