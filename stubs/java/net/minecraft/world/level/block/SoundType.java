// Stand-in for Minecraft (not the real thing): a block's sound set (the stand-in plays no sound).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();

    private SoundType() {}
}
