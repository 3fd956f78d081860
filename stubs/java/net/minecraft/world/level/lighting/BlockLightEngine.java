// Stand-in for Minecraft (not the real thing): block light, the strongest emitter's level less its distance (taxicab), at least 0.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LightChunkGetter;

public final class BlockLightEngine extends LightEngine {
    public BlockLightEngine(LightChunkGetter chunkSource) {
        super(chunkSource);
    }

    @Override
    protected int computeLight(BlockPos pos) {
        int best = 0;
        for (var e : ((Level) chunkSource.getLevel()).blockStates().entrySet()) {
            int emission = e.getValue().getLightEmission();
            if (emission <= best) continue;
            BlockPos p = e.getKey();
            int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            best = Math.max(best, emission - d);
        }
        return best;
    }
}
