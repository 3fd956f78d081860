// Stand-in for Minecraft (not the real thing): a block item for a standing block and its wall variant (the item of both).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        Block.BY_BLOCK.put(wallBlock, this);
    }

    public Block getWallBlock() { return wallBlock; }
}
