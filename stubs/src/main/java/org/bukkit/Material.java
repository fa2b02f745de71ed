// Stand-in for the Bukkit API: a few item types, by their pre-1.13 names.
package org.bukkit;

public enum Material {
    EXP_BOTTLE, GLASS_BOTTLE, PAPER, BOOK, EMERALD;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
