package com.dalmetia.chronotorch.item;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/**
 * The torch item: places the standing block on a floor and the wall block against a wall, with
 * the same gray description lines as {@link DescribedBlockItem}.
 */
public class DescribedStandingAndWallBlockItem extends StandingAndWallBlockItem {

    private final String keyPrefix;

    public DescribedStandingAndWallBlockItem(Block block, Block wallBlock, Properties properties, String keyPrefix) {
        super(block, wallBlock, Direction.DOWN, properties);
        this.keyPrefix = keyPrefix;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> output, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, output, flag);
        DescribedBlockItem.describe(keyPrefix, output);
    }
}
