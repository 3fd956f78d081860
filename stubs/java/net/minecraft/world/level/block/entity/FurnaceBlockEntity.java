// Stand-in for Minecraft (not the real thing): a ticking block entity whose progress, one step a tick, shows in its saved data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FurnaceBlockEntity extends BlockEntity {
    private int cookTime;

    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.FURNACE, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FurnaceBlockEntity furnace) {
        furnace.cookTime++;
        furnace.setChanged();
    }

    public int getCookTime() { return cookTime; }

    @Override
    protected void saveAdditional(ValueOutput output) {
        output.putInt("CookTime", cookTime);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        cookTime = input.getIntOr("CookTime", 0);
    }
}
