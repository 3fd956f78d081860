// Stand-in for Minecraft (not the real thing): a light engine; getLightValue is the value a position reads.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LightChunkGetter;

public abstract class LightEngine {
    protected final LightChunkGetter chunkSource;

    protected LightEngine(LightChunkGetter chunkSource) {
        this.chunkSource = chunkSource;
    }

    public int getLightValue(BlockPos pos) {
        return computeLight(pos);
    }

    protected abstract int computeLight(BlockPos pos);
}
