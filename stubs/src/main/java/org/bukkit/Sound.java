// Stand-in for the Bukkit API: the sounds of a 1.8 server.
package org.bukkit;

public enum Sound {
    ORB_PICKUP
}
