// Stand-in for Minecraft (not the real thing): the block of redstone, a full-strength signal to every neighbour.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneBlock extends Block {
    public RedstoneBlock(Properties properties) { super(properties); }

    @Override
    public int getSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 15; }
}
