package com.dalmetia.chronotorch.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

/**
 * Removes the invisible light blocks that the earlier way of lighting left in a chunk column; the
 * light hook now lights the chunk instead.
 */
final class LegacyLightCleanup {

    private LegacyLightCleanup() {}

    static void clearChunk(ServerLevel level, ChunkPos chunk) {
        int minY = level.getMinY();
        int maxY = minY + level.getSectionsCount() * 16 - 1;
        for (BlockPos pos : BlockPos.betweenClosed(chunk.getMinBlockX(), minY, chunk.getMinBlockZ(),
                chunk.getMaxBlockX(), maxY, chunk.getMaxBlockZ())) {
            if (level.getBlockState(pos).is(Blocks.LIGHT)) {
                level.removeBlock(pos.immutable(), false);
            }
        }
    }
}
