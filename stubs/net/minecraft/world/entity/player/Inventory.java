// Stand-in for Minecraft's Inventory: 36 slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    /**
     * Tops up stacks of the same item to their size, then fills empty slots. The stack given keeps
     * what did not fit; true when all of it fitted.
     */
    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItem(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, new ItemStack(stack.getItem(), moved));
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
