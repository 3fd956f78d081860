// Stand-in for Minecraft (not the real thing): a number of one item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = item == null ? 0 : count;
    }

    /**
     * Gives null for an empty stack here, where Minecraft's returns the air item.
     */
    public Item getItem() { return item; }
    public boolean isEmpty() { return item == null || count <= 0; }

    public Component getHoverName() { return item.getName(this); }

    public boolean hasFoil() { return item != null && item.isFoil(this); }

    @Override
    public String toString() { return count + " " + getHoverName().getString(); }
}
