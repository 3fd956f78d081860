// Stand-in for Minecraft (not the real thing): a block item that places its wall block against a wall and its standing block otherwise.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        Block.BY_BLOCK.put(wallBlock, this);
    }

    public Block getWallBlock() { return wallBlock; }

    /** The block placed when clicking a face: the wall block on a side face, else the standing one. */
    public Block blockFor(Direction clickedFace) {
        return clickedFace.getStepY() == 0 && clickedFace != attachmentDirection ? wallBlock : getBlock();
    }
}
