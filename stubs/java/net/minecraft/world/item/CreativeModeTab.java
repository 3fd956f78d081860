// Stand-in for Minecraft (not the real thing): a creative inventory tab.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}
}
