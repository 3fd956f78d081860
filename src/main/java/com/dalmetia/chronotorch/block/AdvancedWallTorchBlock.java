/*
 * The wall-mounted form of the advanced torch. It emits witch particles and gives each placed
 * torch the same AdvancedTorchBlockEntity as the standing torch, so both forms share the same
 * chunk registration.
 */
package com.dalmetia.chronotorch.block;

import com.dalmetia.chronotorch.block.entity.AdvancedTorchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AdvancedWallTorchBlock extends WallTorchBlock implements EntityBlock {

    public AdvancedWallTorchBlock(BlockBehaviour.Properties props) {
        super(ParticleTypes.WITCH, props);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // This is the same entity type the standing torch uses, so LitChunks sees no difference
        // between the two forms.
        return new AdvancedTorchBlockEntity(pos, state);
    }
}
