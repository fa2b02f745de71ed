/*
 * Dispatches the exp command on its first argument, matched without regard to case. giveto works
 * from any sender and gives a target player an item worth the given levels without taking levels
 * from anyone. create, redeem, stack and reload need a player sender, and each is gated by its own
 * extractexp permission. Failures are reported as coloured messages while the method still returns
 * true. create and redeem delegate to the static helpers in ExtractEXP and turn their
 * IllegalStateException into a red chat line.
 */
package dev.norretor.xp.manager;

import dev.norretor.xp.ExtractEXP;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ExpCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ExtractEXP.$("&cInvalid arguments! Usage: /exp [create:redeem] [levels]"));
            return true;
        }
        final EXPManager manager = ExtractEXP.getManager();
        if (args[0].equalsIgnoreCase("giveto")) {
            if (!sender.hasPermission("extractexp.giveto")) {
                sender.sendMessage(ExtractEXP.getMsg("no-perm"));
                return true;
            }
            if (args.length < 3) {
                sender.sendMessage(ExtractEXP.$("&cToo few arguments! Usage: /exp giveto [player] [levels]"));
                return true;
            }
            // Bukkit.getPlayer returns null when no online player matches the given name.
            final Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ExtractEXP.$("&cThe player " + args[1] + " is not online!"));
                return true;
            }
            final int levels;
            try {
                levels = Integer.parseInt(args[2]);
            } catch (NumberFormatException ex) {
                sender.sendMessage(ExtractEXP.$("&cYou must specify a number!"));
                return true;
            }
            // The level count goes straight into the item; no levels are taken from the sender.
            final ItemStack extractItem = manager.getExtractItem(levels);
            if (manager.hasFullInventory(target)) target.getWorld().dropItem(target.getLocation(), extractItem);
            else target.getInventory().addItem(extractItem);
            sender.sendMessage(ExtractEXP.getMsg("given").replace("[levels]", levels + "").replace("[player]", target.getName()));
            target.sendMessage(ExtractEXP.getMsg("received").replace("[levels]", levels + ""));
            return true;
        }
        // Every later branch works on the sender's inventory or levels, so a sender that is not a
        // player stops here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ExtractEXP.$("&cYou must be a player to perform this command!"));
            return true;
        }
        final Player player = (Player)sender;
        if (args[0].equalsIgnoreCase("create")) {
            if (!player.hasPermission("extractexp.create")) {
                player.sendMessage(ExtractEXP.getMsg("no-perm"));
                return true;
            }
            if (args.length < 2) {
                player.sendMessage(ExtractEXP.$("&cToo few arguments! Usage: /exp create [levels]"));
                return true;
            }
            final int levels;
            try {
                levels = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                player.sendMessage(ExtractEXP.$("&cYou must specify a number!"));
                return true;
            }
            // max-levels falls back to 50 when the config does not set it.
            final int max = ExtractEXP.getFileConfig().getInt("max-levels", 50);
            if (levels < 1 || levels > max) {
                player.sendMessage(ExtractEXP.$("&cNumber of levels must be greater than 1, or less than " + max + "!"));
                return true;
            }
            // createBottle throws an IllegalStateException when the player has fewer levels than
            // requested, and its message is forwarded in red.
            try {
                ExtractEXP.createBottle(player, levels);
                player.sendMessage(ExtractEXP.getMsg("created").replace("[levels]", levels + ""));
            } catch (IllegalStateException e) {
                player.sendMessage(ExtractEXP.$("&c" + e.getMessage()));
            }
            return true;
        }
        if (args[0].equalsIgnoreCase("redeem")) {
            if (!player.hasPermission("extractexp.redeem")) {
                player.sendMessage(ExtractEXP.getMsg("no-perm"));
                return true;
            }
            try {
                // The amount reported is the level difference measured around redeemBottle; for
                // example, 12 before and 32 after reports 20.
                final int old = player.getLevel();
                ExtractEXP.redeemBottle(player);
                final int current = player.getLevel();
                player.sendMessage(ExtractEXP.getMsg("redeemed").replace("[levels]", current - old + ""));
            } catch (IllegalStateException e) {
                player.sendMessage(ExtractEXP.$("&c" + e.getMessage()));
            }
            return true;
        }
        if (args[0].equalsIgnoreCase("stack")) {
            if (!player.hasPermission("extractexp.stack")) {
                player.sendMessage(ExtractEXP.getMsg("no-perm"));
                return true;
            }
            // The first pass collects the items the manager recognises, and the second sums their
            // levels and removes them.
            final List<ItemStack> foundItems = new ArrayList<>();
            for (ItemStack stack : player.getInventory().getContents()) {
                if (manager.getLevelsFromExtractItem(stack).isPresent()) foundItems.add(stack);
            }
            if (foundItems.isEmpty()) {
                player.sendMessage(ExtractEXP.$("&cThere are no experience items in your inventory!"));
                return true;
            }
            int totalLevels = 0;
            for (ItemStack item : foundItems) {
                // get cannot fail here because only items whose level count was present were
                // collected.
                totalLevels += manager.getLevelsFromExtractItem(item).get();
                player.getInventory().remove(item);
            }
            final int max = ExtractEXP.getFileConfig().getInt("max-levels", 50);
            // Stacked levels are repacked into items of at most max levels. For example, 120
            // levels with a max of 50 gives n = 2 items of 50 and a remainder of 20, so count is
            // 3.
            final int n = totalLevels / max;
            int count = 0;
            for (int i = 0; i < n; i++) {
                final ItemStack item = manager.getExtractItem(max);
                // Each new item goes into the inventory, or is dropped at the player's location if
                // the manager reports it full; the check repeats for each item because earlier
                // additions can fill the inventory.
                if (manager.hasFullInventory(player)) player.getWorld().dropItem(player.getLocation(), item);
                else player.getInventory().addItem(item);
                count++;
            }
            // This is totalLevels modulo max; zero means the levels divided evenly and no extra
            // partial item is made.
            final int remainder = totalLevels - (n * max);
            if (remainder > 0) {
                final ItemStack item = manager.getExtractItem(remainder);
                if (manager.hasFullInventory(player)) player.getWorld().dropItem(player.getLocation(), item);
                else player.getInventory().addItem(item);
                count++;
            }
            // count is the number of new items: the full ones plus any partial one.
            player.sendMessage(ExtractEXP.getMsg("stacked").replace("[levels]", totalLevels + "").replace("[count]", count + ""));
            return true;
        }
        if (args[0].equalsIgnoreCase("reload")) {
            if (!player.hasPermission("extractexp.reload")) {
                player.sendMessage(ExtractEXP.getMsg("no-perm"));
                return true;
            }
            // Later commands then use the newly loaded max-levels value and messages.
            ExtractEXP.reload();
            player.sendMessage(ExtractEXP.$("&7Config file has been reloaded!"));
            return true;
        }
        // Unknown subcommands return false, which lets Bukkit show the command's registered usage.
        return false;
    }
}
