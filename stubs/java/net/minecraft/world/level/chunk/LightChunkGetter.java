// Stand-in for Minecraft (not the real thing): what a light engine reads the level through.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

public interface LightChunkGetter {
    BlockGetter getLevel();
}
