/*
 * Wires the client half of the mod: two network receivers hand each incoming screen-open payload
 * to ClientHooks, one renderer is bound to the Time Torch block entity type, and five blocks are
 * moved into the cutout chunk layer. The block and block entity types are read through the
 * registrar accessors, so calling them loads those registrar classes if the common initializer has
 * not already done so.
 */
package com.dalmetia.chronotorch.platform.fabric;

import com.dalmetia.chronotorch.client.ClientHooks;
import com.dalmetia.chronotorch.client.render.TimeTorchAreaRenderer;
import com.dalmetia.chronotorch.network.OpenPedestalScreenPayload;
import com.dalmetia.chronotorch.network.OpenTimeTorchScreenPayload;
import com.dalmetia.chronotorch.registry.ModBlockEntities;
import com.dalmetia.chronotorch.registry.ModBlocks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;

/**
 * Client-side Fabric setup. Registers the screen payload receivers, the Time Torch area renderer and
 * the cutout render layer of the torches and the pedestal.
 */
@Environment(EnvType.CLIENT)
public class ChronoTorchFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        registerClientPayloadHandlers();
        // The factory ignores its context argument and builds a new TimeTorchAreaRenderer whenever
        // the registry asks for one.
        BlockEntityRendererRegistry.register(ModBlockEntities.timeTorch(), context -> new TimeTorchAreaRenderer());
        // The cutout layer draws fully transparent texels as holes instead of as solid faces.
        BlockRenderLayerMap.putBlocks(ChunkSectionLayer.CUTOUT, cutoutBlocks());
    }

    private static void registerClientPayloadHandlers() {
        // Neither receiver uses its context argument; the payload alone is forwarded to
        // ClientHooks.
        ClientPlayNetworking.registerGlobalReceiver(OpenTimeTorchScreenPayload.TYPE,
                (payload, context) -> ClientHooks.openScreen(payload));
        ClientPlayNetworking.registerGlobalReceiver(OpenPedestalScreenPayload.TYPE,
                (payload, context) -> ClientHooks.openPedestalScreen(payload));
    }

    /**
     * Both placement forms of each torch are listed, because the wall variants are separate blocks
     * and would otherwise stay in the default solid layer.
     */
    private static Block[] cutoutBlocks() {
        return new Block[] {
                ModBlocks.advancedTorch(),
                ModBlocks.wallAdvancedTorch(),
                ModBlocks.timeTorch(),
                ModBlocks.wallTimeTorch(),
                ModBlocks.celestialPedestal()
        };
    }
}
