// Stand-in for Fabric API (not the real thing): where a mod adds entries to a creative tab.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;

import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;

public final class FabricCreativeModeTabOutput {
    private final List<ItemStack> entries;

    public FabricCreativeModeTabOutput(List<ItemStack> entries) { this.entries = entries; }

    public void accept(ItemLike item) { entries.add(new ItemStack(item)); }
}
