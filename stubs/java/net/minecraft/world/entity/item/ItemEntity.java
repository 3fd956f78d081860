// Stand-in for Minecraft (not the real thing): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public static final int DEFAULT_PICKUP_DELAY = 10;
    private final ItemStack item;
    private int pickupDelay;

    /**
     * Only places the stack, unlike Minecraft's constructor, which also gives the item a small
     * random velocity.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public int getPickupDelay() { return pickupDelay; }
    public void setDefaultPickUpDelay() { pickupDelay = DEFAULT_PICKUP_DELAY; }
}
