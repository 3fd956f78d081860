// Stand-in for Minecraft (not the real thing): makes a block-entity renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T, ?> create(Context context);

    final class Context {
    }
}
