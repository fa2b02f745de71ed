// Stand-in for a Minecraft server, which cannot run here: it enables the plug-in that plugin.yml
// names, takes players and their commands and clicks from console lines, hands events to the
// registered listeners, and is its own plugin manager.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    public final World world = new World();
    public final CommandSender console = new CommandSender("CONSOLE", true);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final JavaPlugin plugin;

    /** Enables the plug-in with its data folder under root. */
    public Server(File root) throws ReflectiveOperationException {
        Bukkit.server = this;
        plugin = JavaPlugin.enable(this, root);
    }

    /** Reads console lines from standard input until their end; the working directory is root. */
    public static void main(String[] args) throws Exception {
        final Server server = new Server(new File("."));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.type(line);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** The online player of that name, ignoring case, or null. */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /**
     * One console line: join NAME LEVELS [op], NAME /COMMAND ARGS, COMMAND ARGS (the console),
     * click NAME ACTION, hold NAME SLOT, give NAME MATERIAL, or look NAME.
     */
    public void type(String line) throws ReflectiveOperationException {
        final String[] words = line.trim().split(" +");
        final Player player = words.length > 1 ? getPlayer(words[1]) : null;
        if (words[0].equals("join")) {
            final Player joined = new Player(words[1], words.length > 3 && words[3].equals("op"), Integer.parseInt(words[2]), world, new Location(players.size(), 64, 0));
            players.put(words[1].toLowerCase(), joined);
        } else if (words[0].equals("click")) {
            final PlayerInteractEvent event = new PlayerInteractEvent(player, Action.valueOf(words[2]));
            callEvent(event);
            System.out.println("cancelled: " + event.isCancelled());
        } else if (words[0].equals("hold")) {
            player.setHeldItemSlot(Integer.parseInt(words[2]));
        } else if (words[0].equals("give")) {
            player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), 1));
        } else if (words[0].equals("look")) {
            System.out.println(player.getName() + " level " + player.getLevel());
            for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
                if (player.getInventory().getItem(slot) != null) System.out.println("slot " + slot + ": " + player.getInventory().getItem(slot));
            }
            for (String item : world.ground) System.out.println("ground: " + item);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(getPlayer(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else {
            dispatch(console, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        final Command command = plugin.getCommand(label.toLowerCase());
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, label, args);
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            }
        }
    }
}
