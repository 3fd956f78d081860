/*
 * A torch that stands on the ground and emits witch particles. Each placed torch gets an
 * AdvancedTorchBlockEntity, whose load and unload hooks keep the lit-chunk records.
 */
package com.dalmetia.chronotorch.block;

import com.dalmetia.chronotorch.block.entity.AdvancedTorchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AdvancedTorchBlock extends TorchBlock implements EntityBlock {

    public AdvancedTorchBlock(BlockBehaviour.Properties props) {
        super(ParticleTypes.WITCH, props);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each position gets its own entity. That entity's lifecycle hooks register the chunk, not
        // this block.
        return new AdvancedTorchBlockEntity(pos, state);
    }
}
