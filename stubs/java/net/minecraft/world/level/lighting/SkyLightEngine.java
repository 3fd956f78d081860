// Stand-in for Minecraft (not the real thing): sky light, 15 where nothing solid stands above, else 0 (only in dimensions with a sky).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LightChunkGetter;

public final class SkyLightEngine extends LightEngine {
    public SkyLightEngine(LightChunkGetter chunkSource) {
        super(chunkSource);
    }

    @Override
    protected int computeLight(BlockPos pos) {
        Level level = (Level) chunkSource.getLevel();
        if (!level.dimensionType().hasSkyLight()) return 0;
        for (var e : level.blockStates().entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY()
                    && e.getValue().getBlock().properties().canOcclude) {
                return 0;
            }
        }
        return 15;
    }
}
