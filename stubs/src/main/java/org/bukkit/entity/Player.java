// Stand-in for the Bukkit API: an online player with a level, 36 inventory slots and a held slot.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final World world;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    /** Every sound heard, oldest first. */
    public final List<Sound> sounds = new ArrayList<>();
    private int level;
    private int heldItemSlot;

    public Player(String name, boolean op, int level, World world, Location location) {
        super(name, op);
        this.level = level;
        this.world = world;
        this.location = location;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** Null when the held slot is empty. */
    public ItemStack getItemInHand() {
        return inventory.getItem(heldItemSlot);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(heldItemSlot, item);
    }

    /**
     * Only records the sound; location, volume and pitch are ignored.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println(getName() + " hears " + sound);
    }

    /**
     * Does nothing here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
