// Stand-in for Minecraft's ItemStack: a count of one item; empty at count 0.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.item == second.item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * Always 64 here, while Minecraft's takes it from the item, so tools give 1 and ender pearls
     * 16.
     */
    public int getMaxStackSize() {
        return 64;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
