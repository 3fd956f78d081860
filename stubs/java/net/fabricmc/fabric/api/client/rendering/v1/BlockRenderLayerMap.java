// Stand-in for Fabric API (not the real thing): which render layer each block is drawn in (solid unless put elsewhere).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;

public final class BlockRenderLayerMap {
    private static final Map<Block, ChunkSectionLayer> LAYERS = new ConcurrentHashMap<>();

    private BlockRenderLayerMap() {}

    public static void putBlocks(ChunkSectionLayer layer, Block... blocks) {
        for (Block block : blocks) LAYERS.put(block, layer);
    }

    public static ChunkSectionLayer getLayer(Block block) { return LAYERS.getOrDefault(block, ChunkSectionLayer.SOLID); }
}
