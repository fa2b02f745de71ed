/*
 * Builds and recognizes an item that stores experience levels, and handles players using it. The
 * item type comes from the "material" config key, falling back to EXP_BOTTLE when no material
 * matches. The level count is written into the lore and later parsed back from the first lore
 * line. The interact handler uses that parsing to detect the item, cancels the event, and on
 * right-click with auto-redeem enabled calls ExtractEXP.redeemBottle and reports the level gain.
 */
package dev.norretor.xp.manager;

import com.google.common.base.Optional;

import dev.norretor.xp.ExtractEXP;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class EXPManager implements Listener {

    private static final Pattern LORE_MATCHER = Pattern.compile("(\\d+)(?: levels)");
    private Material material;

    public EXPManager() {
        Material m = Material.getMaterial(ExtractEXP.getFileConfig().getString("material").toUpperCase());
        material = m != null ? m : Material.EXP_BOTTLE;
    }

    public ItemStack getExtractItem(int levels) {
        ItemStack item = new ItemStack(material != null ? material : Material.EXP_BOTTLE, 1);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(ExtractEXP.getMsg("title").replace("[levels]", "" + levels));

        List<String> lore = meta.getLore() != null ? meta.getLore() : new ArrayList<String>();
        // Parsing strips chat colors and matches "N levels", so this line reads back as the level
        // count.
        lore.add(ExtractEXP.$("&7" + levels + " levels"));

        meta.setLore(lore);
        item.setItemMeta(meta);

        return item;
    }

    public Optional<Integer> getLevelsFromExtractItem(ItemStack item) {
        if (item != null && item.getType() == material) {
            ItemMeta meta = item.getItemMeta();

            if (meta != null && meta.getLore() != null) {
                List<String> lore = meta.getLore();
                if (lore.size() > 0) {
                    Matcher matcher = LORE_MATCHER.matcher(ChatColor.stripColor(lore.get(0)).toLowerCase().trim());
                    if (matcher.find()) {
                        // The total scales with stack size: a first lore line of "5 levels" on a
                        // stack of 3 gives 15.
                        return Optional.of(Integer.parseInt(matcher.group(1)) * item.getAmount());
                    }
                }
            }
        }
        return Optional.absent();
    }

    public boolean hasFullInventory(Player player) {
        PlayerInventory inv = player.getInventory();
        for (int i = 0; i < inv.getSize(); i++) {
            // Any empty slot means the inventory is not full, so true is returned only when every
            // slot holds an item.
            if (inv.getItem(i) == null) {
                return false;
            }
        }
        return true;
    }

    public void playExperienceSound(Player player) {
        //falls back to the older sound name when the newer one doesn't exist
        Sound sound;

        try {
            sound = Sound.valueOf("ENTITY_EXPERIENCE_ORB_PICKUP");
        } catch (IllegalArgumentException ex) {
            sound = Sound.valueOf("ORB_PICKUP");
        }

        player.playSound(player.getLocation(), sound, 20, 0);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (getLevelsFromExtractItem(player.getItemInHand()).isPresent()) {
            // Every action is cancelled while the item is in hand, not just right-clicks;
            // updateInventory resends the inventory to the client.
            event.setCancelled(true);
            player.updateInventory();

            if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) && ExtractEXP.getFileConfig().getBoolean("auto-redeem")) {
                // The reported count is the level difference around redeemBottle: for example, 10
                // before and 25 after reports 15.
                int old = player.getLevel();
                ExtractEXP.redeemBottle(player);
                int current = player.getLevel();

                player.sendMessage(ExtractEXP.getMsg("redeemed").replace("[levels]", "" + (current - old)));
            }
        }


    }

}
