package com.dalmetia.chronotorch.item;

import com.dalmetia.chronotorch.util.Txt;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/**
 * A {@link BlockItem} that adds gray description lines to its tooltip. The lines are lang
 * keys: the given prefix plus {@code .1}, {@code .2}, and so on.
 */
public class DescribedBlockItem extends BlockItem {

    /** Upper bound on description lines. */
    private static final int MAX_LINES = 8;

    private final String keyPrefix;

    public DescribedBlockItem(Block block, Properties properties, String keyPrefix) {
        super(block, properties);
        this.keyPrefix = keyPrefix;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> output, TooltipFlag flag) {
        // Base tooltip lines come first, then the description.
        super.appendHoverText(stack, context, display, output, flag);
        appendDescription(output);
    }

    private void appendDescription(Consumer<Component> output) {
        // Delegates to the public static helper so other code can emit the same lines.
        describe(keyPrefix, output);
    }

    /**
     * Emits gray lines from the lang keys {@code <prefix>.1}, {@code .2}, … up to
     * {@code MAX_LINES}, stopping at the first key without a translation.
     */
    public static void describe(String prefix, Consumer<Component> output) {
        // Keys are read from 1 up to MAX_LINES; a gap ends the list, so a later key after a
        // missing one is never shown.
        for (int i = 1; i <= MAX_LINES; i++) {
            String key = prefix + "." + i;
            Component line = Txt.tr(key);
            // A line whose text equals its own key counts as untranslated and ends the list.
            if (line.getString().equals(key)) {
                break;
            }
            // Styles a copy so the component returned by Txt.tr keeps its own style.
            output.accept(line.copy().withStyle(ChatFormatting.GRAY));
        }
    }
}
