/*
 * Starts the plugin and provides the static helpers that the command class uses. On enable it
 * stores the instance, writes the default config if it is missing, caches the loaded
 * configuration, creates the manager, binds the exp command to ExpCommand and registers the
 * manager as an event listener. Messages are read from the cached config and turned into colours
 * using & codes. Failures are signalled with an IllegalStateException, and callers show its
 * message to the player.
 */
package dev.norretor.xp;

import com.google.common.base.Optional;

import dev.norretor.xp.manager.EXPManager;
import dev.norretor.xp.manager.ExpCommand;

import lombok.Getter;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExtractEXP extends JavaPlugin {

    /**
     * Set in onEnable; reload dereferences it, so reload cannot run before the plugin is enabled.
     */
    private static ExtractEXP instance;
    @Getter private static EXPManager manager;
    @Getter private static FileConfiguration fileConfig;

    @Override
    public void onEnable() {
        instance = this;
        this.saveDefaultConfig();
        fileConfig = this.getConfig();
        manager = new EXPManager();
        getCommand("exp").setExecutor(new ExpCommand());
        getServer().getPluginManager().registerEvents(manager, this);
    }

    /**
     * Re-reads the file from disk and swaps in the new cached copy, so later getMsg and getInt
     * calls see edited values.
     */
    public static void reload() {
        fileConfig = null;
        instance.reloadConfig();
        fileConfig = instance.getConfig();
    }

    public static String getMsg(final String path) {
        return $(fileConfig.getString(path));
    }

    public static String $(final String input) {
        return ChatColor.translateAlternateColorCodes('&', input);
    }

    /**
     * Levels are checked before the item is built and subtracted before it is delivered; the item
     * drops at the player's feet when the manager reports a full inventory.
     */
    public static void createBottle(final Player player, final int levels) {
        if (player.getLevel() < levels) {
            throw new IllegalStateException("You do not have that many levels!");
        }
        final ItemStack item = manager.getExtractItem(levels);
        player.setLevel(player.getLevel() - levels);
        if (manager.hasFullInventory(player)) player.getWorld().dropItem(player.getLocation(), item);
        else player.getInventory().addItem(item);
    }

    public static void redeemBottle(final Player player) {
        final ItemStack hand = player.getItemInHand();
        if (hand == null) throw new IllegalStateException("There is nothing in your hand!");
        final Optional<Integer> optional = manager.getLevelsFromExtractItem(hand);
        if (!optional.isPresent()) throw new IllegalStateException("That is not a valid item!");
        final Integer levels = optional.get();
        // The hand is cleared before the levels are granted, and the number of levels added comes
        // only from the item.
        player.setItemInHand(null);
        player.setLevel(player.getLevel() + levels);
        manager.playExperienceSound(player);
    }
}
