/*
 * Defines a standing torch that emits flame particles and owns a TimeTorchBlockEntity. Its ticker
 * and right-click logic live in two package-level static helpers, ticker and use, and the instance
 * overrides only forward to them. That lets the wall-mounted variant reuse the same server tick
 * and screen opening rather than repeating the checks and the cast.
 */
package com.dalmetia.chronotorch.block;

import com.dalmetia.chronotorch.block.entity.TimeTorchBlockEntity;
import com.dalmetia.chronotorch.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Standing torch whose block entity speeds up the blocks around it; right-clicking opens its
 * settings screen.
 */
public class TimeTorchBlock extends TorchBlock implements EntityBlock {

    public TimeTorchBlock(BlockBehaviour.Properties props) {
        // FLAME is the particle the TorchBlock base class emits as the torch's ambient effect.
        super(ParticleTypes.FLAME, props);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TimeTorchBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The block state plays no part; whether a ticker exists depends only on the level's side
        // and the entity type.
        return ticker(level, type);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return use(level, pos, player);
    }

    /** Only the server ticks the torch; the client copy just holds the values to draw. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> BlockEntityTicker<T> ticker(Level level, BlockEntityType<T> type) {
        // Returning null for any type other than the time torch type also guards the unchecked
        // cast below. That cast is valid only when T really is TimeTorchBlockEntity.
        if (level.isClientSide() || type != ModBlockEntities.timeTorch()) {
            return null;
        }
        return (BlockEntityTicker<T>) (BlockEntityTicker<TimeTorchBlockEntity>) TimeTorchBlockEntity::serverTick;
    }

    /** The server opens the screen for the player; the client only reports the use. */
    static InteractionResult use(Level level, BlockPos pos, Player player) {
        // If the player is not a ServerPlayer or no TimeTorchBlockEntity sits at pos, nothing
        // opens. SUCCESS is returned regardless, so the interaction counts as handled.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof TimeTorchBlockEntity torch) {
            torch.openScreen(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
