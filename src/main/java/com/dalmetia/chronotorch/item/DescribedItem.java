package com.dalmetia.chronotorch.item;

import com.dalmetia.chronotorch.util.Txt;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A plain {@link Item} that adds gray description lines to its tooltip. The lines are lang
 * keys: the given prefix plus {@code .1}, {@code .2}, and so on.
 */
public class DescribedItem extends Item {

    /** Upper bound on description lines. */
    private static final int MAX_LINES = 8;

    private final String keyPrefix;
    private final boolean foil;

    public DescribedItem(Properties properties, String keyPrefix) {
        this(properties, keyPrefix, false);
    }

    /**
     * @param foil when true, the item always shows the enchantment glint.
     */
    public DescribedItem(Properties properties, String keyPrefix, boolean foil) {
        super(properties);
        this.keyPrefix = keyPrefix;
        this.foil = foil;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Shows the glint when the flag is set and otherwise falls back to the stack's own glint.
        return foil || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> output, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, output, flag);
        appendDescription(output);
    }

    private void appendDescription(Consumer<Component> output) {
        // Reads keys from 1 up to MAX_LINES and stops at the first missing one, so later keys
        // after a gap never show.
        for (int i = 1; i <= MAX_LINES; i++) {
            String key = keyPrefix + "." + i;
            Component line = Txt.tr(key);
            // A line whose text equals its own key is treated as untranslated and ends the
            // description.
            if (line.getString().equals(key)) {
                break;
            }
            // Styles a copy so the component from Txt.tr keeps its own style.
            output.accept(line.copy().withStyle(ChatFormatting.GRAY));
        }
    }
}
