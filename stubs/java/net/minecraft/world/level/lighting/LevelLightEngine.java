// Stand-in for Minecraft (not the real thing): a level's block and sky light engines.
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.LightChunkGetter;

public final class LevelLightEngine {
    private final LightEngine blockEngine;
    private final LightEngine skyEngine;

    public LevelLightEngine(LightChunkGetter chunkSource) {
        this.blockEngine = new BlockLightEngine(chunkSource);
        this.skyEngine = new SkyLightEngine(chunkSource);
    }

    public LightEngine getLayerListener(LightLayer layer) {
        return layer == LightLayer.BLOCK ? blockEngine : skyEngine;
    }
}
