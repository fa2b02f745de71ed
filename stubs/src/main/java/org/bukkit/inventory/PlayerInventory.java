// Stand-in for the Bukkit API: a player's 36 slots; an empty slot holds null.
package org.bukkit.inventory;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Fills similar stacks up to 64 first, then empty slots; what does not fit is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (item.isSimilar(slots[i])) {
                    final int moved = Math.min(left, 64 - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = new ItemStack(item.getType(), Math.min(left, 64));
                    slots[i].setItemMeta(item.getItemMeta());
                    left -= slots[i].getAmount();
                }
            }
        }
    }

    /** Empties every slot whose stack equals the item, amount included. */
    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (item.equals(slots[i])) slots[i] = null;
        }
    }
}
