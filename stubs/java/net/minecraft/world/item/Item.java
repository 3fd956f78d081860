// Stand-in for Minecraft (not the real thing): an item kind, its settings, name, glint and tooltip.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.TooltipDisplay;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    @Override
    public Item asItem() { return this; }

    public boolean isFireResistant() { return properties.fireResistant; }

    public String getDescriptionId() {
        return properties.id == null ? "item.unregistered"
                : "item." + properties.id.identifier().getNamespace() + "." + properties.id.identifier().getPath();
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    /** Whether the stack shows the enchantment glint; the stand-in has no enchantments. */
    public boolean isFoil(ItemStack stack) { return false; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> output, TooltipFlag flag) {
    }

    /** What a tooltip may look up; the stand-in's is empty. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        public ResourceKey<Item> id;
        public Rarity rarity = Rarity.COMMON;
        public boolean fireResistant;
        public boolean blockDescriptionPrefix;

        public Properties setId(ResourceKey<Item> key) { this.id = key; return this; }
        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }
        public Properties fireResistant() { this.fireResistant = true; return this; }
        public Properties useBlockDescriptionPrefix() { this.blockDescriptionPrefix = true; return this; }
    }
}
