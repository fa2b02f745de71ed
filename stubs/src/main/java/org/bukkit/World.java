// Stand-in for the Bukkit API: the world, whose ground keeps what is dropped on it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

    /** Each dropped item with where it lies, oldest first. */
    public final List<String> ground = new ArrayList<>();

    public void dropItem(Location location, ItemStack item) {
        ground.add(item + " at " + location);
    }
}
