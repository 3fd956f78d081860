/*
 * Defines the wall-mounted torch: WallTorchBlock supplies placement against a wall and flame
 * particles. Entity creation, ticking and use all route to what the standing torch uses, so both
 * placements go through one server tick path and one screen-opening path.
 */
package com.dalmetia.chronotorch.block;

import com.dalmetia.chronotorch.block.entity.TimeTorchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Wall-mounted counterpart of TimeTorchBlock, sharing its block entity type, ticker and screen.
 */
public class TimeWallTorchBlock extends WallTorchBlock implements EntityBlock {

    public TimeWallTorchBlock(BlockBehaviour.Properties props) {
        super(ParticleTypes.FLAME, props);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // This is the same entity class as the standing torch, so TimeTorchBlock.use finds a
        // TimeTorchBlockEntity here and opens its screen.
        return new TimeTorchBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // TimeTorchBlock.ticker is package-private, so it is reachable only because both blocks
        // share this package.
        return TimeTorchBlock.ticker(level, type);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return TimeTorchBlock.use(level, pos, player);
    }
}
