/*
 * Client-only entry point, loaded only on the physical client, that registers the renderer for
 * time torch block entities during the mod-bus renderer event.
 */
package com.dalmetia.chronotorch.platform.neoforge;

import com.dalmetia.chronotorch.client.render.TimeTorchAreaRenderer;
import com.dalmetia.chronotorch.registry.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@Mod(value = "chronotorch", dist = Dist.CLIENT)
public class ChronoTorchNeoForgeClient {

    public ChronoTorchNeoForgeClient(IEventBus modBus) {
        init(modBus);
    }

    public static void init(IEventBus modBus) {
        modBus.addListener(ChronoTorchNeoForgeClient::onRegisterRenderers);
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The provider ignores its context and builds a fresh TimeTorchAreaRenderer each time it
        // is called.
        event.registerBlockEntityRenderer(ModBlockEntities.timeTorch(),
                ctx -> new TimeTorchAreaRenderer());
    }
}
