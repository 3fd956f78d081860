// Stand-in for Minecraft (not the real thing): registers the vanilla content before mods load.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.bootstrap();
        Items.bootstrap();
        BlockEntityType.bootstrap();
        EntityType.bootstrap();
    }
}
