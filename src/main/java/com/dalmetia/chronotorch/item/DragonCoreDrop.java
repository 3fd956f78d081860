package com.dalmetia.chronotorch.item;

import com.dalmetia.chronotorch.registry.ModItems;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops a single Dragon Core at the Ender Dragon's position. */
public final class DragonCoreDrop {

    private DragonCoreDrop() {}

    /** Spawns the core item on the server side only. */
    public static void drop(EnderDragon dragon) {
        Level level = dragon.level();
        // Only the server spawns the item, which keeps clients from creating a duplicate that the
        // server does not track.
        if (level == null || level.isClientSide()) return;

        ItemEntity core = new ItemEntity(level, dragon.getX(), dragon.getY(), dragon.getZ(),
                new ItemStack(ModItems.dragonCore()));
        // Applies the standard pickup delay instead of making the item collectable at once.
        core.setDefaultPickUpDelay();
        level.addFreshEntity(core);
    }
}
