// Stand-in for Minecraft (not the real thing): a block whose block entity ticks on the server.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has no facing or lit state here, unlike Minecraft's furnace.
 */
public class FurnaceBlock extends Block implements EntityBlock {
    public FurnaceBlock(Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new FurnaceBlockEntity(pos, state); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() || type != BlockEntityType.FURNACE ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<FurnaceBlockEntity>) FurnaceBlockEntity::serverTick;
    }
}
