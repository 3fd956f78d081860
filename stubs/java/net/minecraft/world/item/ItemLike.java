// Stand-in for Minecraft (not the real thing): anything that stands for an item (an item, or a block with one).
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
