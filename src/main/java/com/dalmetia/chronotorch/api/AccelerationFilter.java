package com.dalmetia.chronotorch.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Programmatic veto on individual acceleration attempts. Any filter returning
 * {@code false} skips that block.
 */
@FunctionalInterface
public interface AccelerationFilter {

    /**
     * Return false to skip this block. Returning true does not override other filters or the block
     * lists.
     */
    boolean allow(ServerLevel level, BlockPos pos, BlockState state);
}
