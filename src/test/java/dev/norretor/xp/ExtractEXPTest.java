/*
 * Runs the ExtractEXP plug-in end to end against the server stub, typing console lines as a user
 * would. Each test gets a fresh temporary root, and enabling the plug-in writes the default
 * config.yml there. Steve joins first as an op with 200 levels, so he stands at 0,64,0, and Alex
 * joins with 5 levels and no permissions. Results are read back from levels, inventory slots,
 * heard sounds, received messages and items dropped in the world, with colour codes stripped so
 * plain text can be compared. Edits to config.yml take effect only after /exp reload or a new
 * Server.
 */
package dev.norretor.xp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Enables the plug-in through the server stand-in and types console lines, as a user would. */
class ExtractEXPTest {

    /**
     * JUnit gives each test an empty folder, so every test starts from the default config.
     */
    @TempDir File root;
    Server server;
    Player steve;

    @BeforeEach
    void enable() throws Exception {
        // Constructing the server enables the plug-in and points Bukkit's static server at this
        // one.
        server = new Server(root);
        // Join order sets the x of each location: Steve gets 0 and Alex gets 1.
        type("join Steve 200 op", "join Alex 5");
        steve = server.getPlayer("steve");
    }

    void type(String... lines) throws Exception {
        for (String line : lines) server.type(line);
    }

    File config() {
        return new File(root, "plugins/ExtractEXP/config.yml");
    }

    String readConfig() throws Exception {
        return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
    }

    void editConfig(String from, String to) throws Exception {
        // This is a plain text replace, so if from is absent the file is written back unchanged
        // and the edit does nothing.
        Files.write(config().toPath(), readConfig().replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    static String last(CommandSender sender) {
        // Throws when the sender has not received any message yet.
        return ChatColor.stripColor(sender.messages.get(sender.messages.size() - 1));
    }

    static String slot(Player player, int slot) {
        // An empty slot holds null, which String.valueOf turns into the text null.
        return ChatColor.stripColor(String.valueOf(player.getInventory().getItem(slot)));
    }

    static String bottles(int amount, int levels) {
        // Mirrors ItemStack.toString as amount, type, display name and lore list; for example,
        // bottles(2, 50) gives 2 EXP_BOTTLE 50 levels of experience [50 levels].
        return amount + " EXP_BOTTLE " + levels + " levels of experience [" + levels + " levels]";
    }

    @Test
    void enablingWritesTheDefaultConfig() throws Exception {
        assertTrue(readConfig().contains("max-levels: 50"));
    }

    @Test
    void createTakesLevelsForAnItem() throws Exception {
        type("Steve /exp create 10");
        // 200 minus the 10 levels stored.
        assertEquals(190, steve.getLevel());
        assertEquals(bottles(1, 10), slot(steve, 0));
        assertEquals("You put 10 levels into an item.", last(steve));
    }

    @Test
    void redeemGivesBackTheLevelsOfTheWholeStack() throws Exception {
        // The two 10-level items are similar, so they merge into one stack of 2 in slot 0, and
        // redeem returns 2 × 10 = 20 levels.
        type("Steve /exp create 10", "Steve /exp create 10", "Steve /exp redeem");
        assertEquals(200, steve.getLevel());
        assertEquals("null", slot(steve, 0));
        assertEquals("You redeemed 20 levels.", last(steve));
        assertEquals(Collections.singletonList(Sound.ORB_PICKUP), steve.sounds);
    }

    @Test
    void consoleGivesAnItemWithoutTakingLevels() throws Exception {
        type("exp giveto alex 7");
        final Player alex = server.getPlayer("Alex");
        // Giving from the console takes no levels from anyone, so Alex keeps his 5.
        assertEquals(5, alex.getLevel());
        assertEquals(bottles(1, 7), slot(alex, 0));
        assertEquals("You gave Alex an item of 7 levels.", last(server.console));
        assertEquals("You received an item of 7 levels.", last(alex));
    }

    @Test
    void stackRepacksIntoItemsOfMaxLevels() throws Exception {
        // The three 40-level items merge into one stack of 3 holding 120 levels. Stacking repacks
        // them as 50 + 50 + 20, and the two 50s merge again in slot 0.
        type("Steve /exp create 40", "Steve /exp create 40", "Steve /exp create 40", "Steve /exp stack");
        assertEquals(bottles(2, 50), slot(steve, 0));
        assertEquals(bottles(1, 20), slot(steve, 1));
        assertEquals("120 levels were stacked into 3 items.", last(steve));
    }

    @Test
    void reloadRereadsTheEditedConfig() throws Exception {
        // As the assertions below show, both the limit and the message text come from config.yml,
        // and neither applies until reload.
        editConfig("max-levels: 50", "max-levels: 5");
        editConfig("You put", "Stored");
        type("Steve /exp reload", "Steve /exp create 10");
        assertEquals("Number of levels must be greater than 1, or less than 5!", last(steve));
        type("Steve /exp create 5");
        assertEquals("Stored 5 levels into an item.", last(steve));
    }

    @Test
    void rightClickRedeemsTheHeldItem() throws Exception {
        type("Steve /exp create 10", "hold Steve 0", "click Steve RIGHT_CLICK_BLOCK");
        assertEquals(200, steve.getLevel());
        assertEquals("You redeemed 10 levels.", last(steve));
    }

    @Test
    void materialSettingChoosesTheItemType() throws Exception {
        editConfig("material: EXP_BOTTLE", "material: paper");
        // A new Server re-enables the plug-in, and saveDefaultConfig keeps the edited file. The
        // new server starts with no players, so Steve joins again.
        server = new Server(root);
        type("join Steve 20 op", "Steve /exp create 10");
        assertEquals(Material.PAPER, server.getPlayer("Steve").getInventory().getItem(0).getType());
    }

    @Test
    void mistakesAreAnswered() throws Exception {
        type("Steve /exp");
        assertEquals("Invalid arguments! Usage: /exp [create:redeem] [levels]", last(steve));
        type("Steve /exp fly");
        assertEquals("/exp <create|redeem|stack|reload|giveto> [player] [levels]", last(steve));
        type("Steve /exp create");
        assertEquals("Too few arguments! Usage: /exp create [levels]", last(steve));
        type("Steve /exp create ten");
        assertEquals("You must specify a number!", last(steve));
        type("Steve /exp create 51");
        assertEquals("Number of levels must be greater than 1, or less than 50!", last(steve));
        // Notch has 3 levels, one short of the 4 asked for.
        type("join Notch 3 op", "Notch /exp create 4");
        assertEquals("You do not have that many levels!", last(server.getPlayer("Notch")));
        type("Steve /exp redeem");
        assertEquals("There is nothing in your hand!", last(steve));
        // The paper lands in the first empty slot, 0, which is also the held slot by default.
        type("give Steve PAPER", "Steve /exp redeem");
        assertEquals("That is not a valid item!", last(steve));
        type("Steve /exp stack");
        assertEquals("There are no experience items in your inventory!", last(steve));
        type("exp giveto Alex");
        assertEquals("Too few arguments! Usage: /exp giveto [player] [levels]", last(server.console));
        type("exp giveto Bob 3");
        assertEquals("The player Bob is not online!", last(server.console));
        type("exp giveto Alex x");
        assertEquals("You must specify a number!", last(server.console));
    }

    @Test
    void permissionsAndTheConsoleAreChecked() throws Exception {
        final Player alex = server.getPlayer("Alex");
        for (String subcommand : Arrays.asList("create 1", "redeem", "stack", "reload", "giveto Alex 1")) {
            type("Alex /exp " + subcommand);
            assertEquals("You do not have permission to do that!", last(alex));
        }
        type("exp create 1");
        assertEquals("You must be a player to perform this command!", last(server.console));
        assertEquals(5, alex.getLevel());
    }

    @Test
    void clicksThatDoNotRedeemAreStillCancelled() throws Exception {
        type("Steve /exp create 10");
        // The held slot starts at 0, so Steve is holding the 10-level item without a hold line.
        final PlayerInteractEvent leftClick = new PlayerInteractEvent(steve, Action.LEFT_CLICK_AIR);
        server.callEvent(leftClick);
        editConfig("auto-redeem: true", "auto-redeem: false");
        type("Steve /exp reload");
        final PlayerInteractEvent rightClick = new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR);
        server.callEvent(rightClick);
        // The left click does not redeem, and the right click does not redeem once auto-redeem is
        // off, yet both clicks are cancelled.
        assertTrue(leftClick.isCancelled() && rightClick.isCancelled());
        assertEquals(190, steve.getLevel());
        assertEquals(bottles(1, 10), slot(steve, 0));
    }

    @Test
    void aFullInventoryDropsItemsAtThePlayersFeet() throws Exception {
        type("Steve /exp create 40", "Steve /exp create 40", "Steve /exp create 40");
        // Paper fills slots 1 to 35, so only slot 0 is left, holding the stack of three 40-level
        // items.
        for (int slot = 1; slot < 36; slot++) steve.getInventory().setItem(slot, new ItemStack(Material.PAPER, 1));
        // The 5-level item has no room and is dropped. Stack then frees slot 0, which takes one
        // 50-level item, so the second 50 and the 20 are dropped after it, all at Steve's 0,64,0.
        type("Steve /exp create 5", "Steve /exp stack");
        assertEquals(bottles(1, 50), slot(steve, 0));
        assertEquals(Arrays.asList(bottles(1, 5) + " at 0,64,0", bottles(1, 50) + " at 0,64,0", bottles(1, 20) + " at 0,64,0"),
                Arrays.asList(server.world.ground.stream().map(ChatColor::stripColor).toArray()));
    }
}
