/*
 * Runs the /exp command for players. The first argument picks one of three actions, each with its
 * own permission: create a bottle holding a number of levels, redeem a bottle, or reload the
 * config. Non-players and a call with no arguments get an error message. Failures from
 * createBottle and redeemBottle arrive as IllegalStateException, and their message is shown to the
 * player in red.
 */
package dev.norretor.xp.cmd;

import dev.norretor.xp.ExtractEXP;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExpCommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//Make sure the sender is a player, EXP bottles have to be held by players!
		if( !(sender instanceof Player) ) {
			sender.sendMessage(ExtractEXP.$("&cYou must be a player to perform this command!"));
			return true;
		}
		
		//Now cast the CommandSender to a Player for the rest of this, now we are only working with
		//a player object, which lets us do everything we need to do with the player.
		final Player player = (Player) sender;

		if(args.length == 0) {
			sender.sendMessage(ExtractEXP.$("&cInvalid arguments! Usage: /exp [create:redeem] [levels]"));
			return true;
		}
		
		if(args[0].equalsIgnoreCase("create")) {
			if( !(player.hasPermission("extractexp.create")) ) {
				player.sendMessage(ExtractEXP.getMsg("no-perm"));
				return true;
			}
			
			if( args.length < 2) {
				player.sendMessage(ExtractEXP.$("&cToo few arguments! Usage: /exp create [levels]"));
				return true;
			}
			
			int levels = 0;
			try {
				// Non-numeric text and values outside the int range, such as "abc" or
				// "3000000000", both land in the catch.
				levels = Integer.parseInt(args[1]);
			} catch(NumberFormatException e) {
				player.sendMessage(ExtractEXP.$("&cYou must specify a number!"));
				return true;
			}
			
			// Falls back to 50 when the config has no max-levels key; the check below accepts 1
			// through max inclusive, so with 50, "50" passes and "0" or "51" is rejected.
			int max = ExtractEXP.getFileConfig().getInt("max-levels", 50);
			if(levels < 1 || levels > max) {
				player.sendMessage(ExtractEXP.$("&cNumber of levels must be greater than 1, or less than " + max + "!"));
				return true;
			}
			
			try {
				ExtractEXP.createBottle(player, levels);
				// Sent only if createBottle returned without throwing.
				player.sendMessage(ExtractEXP.getMsg("created").replace("[levels]", levels + ""));
			} catch(IllegalStateException e) {
				player.sendMessage(ExtractEXP.$("&c" + e.getMessage()));
			}
			return true;
		} else if (args[0].equalsIgnoreCase("redeem") ) {
			if( !(player.hasPermission("extractexp.redeem")) ) {
				player.sendMessage(ExtractEXP.getMsg("no-perm"));
				return true;
			}
			try {
				// The reported amount is the level difference around the redeem, e.g. level 10
				// before and 25 after reports 15.
				int old = player.getLevel();
				ExtractEXP.redeemBottle(player);
				int current = player.getLevel();
				player.sendMessage(ExtractEXP.getMsg("redeemed").replace("[levels]", (current - old) + ""));
			} catch(IllegalStateException e) {
				player.sendMessage(ExtractEXP.$("&c" + e.getMessage()));
			}
			return true;
		} else if (args[0].equalsIgnoreCase("reload")) {
			if( !(player.hasPermission("extractexp.reload")) ) {
				player.sendMessage(ExtractEXP.getMsg("no-perm"));
				return true;
			}
			
			ExtractEXP.reload();
			player.sendMessage(ExtractEXP.$("&7Config file has been reloaded!"));
		} else {
			// Returning false makes Bukkit show the command's usage text.
			return false;
		}
		
		return true;
	}

}
