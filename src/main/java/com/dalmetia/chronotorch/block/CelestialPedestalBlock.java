/*
 * Defines a block with a boolean LIT state property, false by default, that creates a
 * CelestialPedestalBlockEntity at its position. On the server it hands each tick to that entity's
 * static serverTick. When a ServerPlayer uses it without an item on the server, it asks the entity
 * to open its screen. The ticker and the use path check only the level's side, the entity type and
 * the block entity found at the position, so the client neither ticks nor opens a screen here.
 */
package com.dalmetia.chronotorch.block;

import com.dalmetia.chronotorch.block.entity.CelestialPedestalBlockEntity;
import com.dalmetia.chronotorch.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The pedestal block: LIT while its block entity drives the sky (its light reads LIT), and
 * right-clicking opens its screen.
 */
public class CelestialPedestalBlock extends Block implements EntityBlock {

    public CelestialPedestalBlock(BlockBehaviour.Properties props) {
        super(props);
        // LIT is already in the state definition by this point because the Block constructor runs
        // createBlockStateDefinition. Calling setValue with a property the state lacks would
        // throw.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.LIT);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CelestialPedestalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null means no ticker. The client never ticks, and any entity type other than
        // the registered pedestal type gets none. That same check keeps the unchecked cast below
        // from pairing serverTick with a foreign entity type.
        if (level.isClientSide() || type != ModBlockEntities.celestialPedestal()) {
            return null;
        }
        // The inner cast fixes the method reference to the pedestal entity type, and the outer
        // cast widens it to T. This is sound only because the check above ensured T is the
        // pedestal type.
        return (BlockEntityTicker<T>) (BlockEntityTicker<CelestialPedestalBlockEntity>) CelestialPedestalBlockEntity::serverTick;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A screen opens only when all three checks pass: server side, a ServerPlayer, and a
        // pedestal entity at pos. If any check fails, nothing opens, yet SUCCESS is still returned
        // on both sides, so the click is consumed either way.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof CelestialPedestalBlockEntity pedestal) {
            pedestal.openScreen(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
