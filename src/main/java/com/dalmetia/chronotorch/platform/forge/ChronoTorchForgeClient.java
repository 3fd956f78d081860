/*
 * Registers client rendering. init subscribes to the mod bus, so that when renderers are
 * registered the time torch block entity type is drawn by a TimeTorchAreaRenderer.
 */
package com.dalmetia.chronotorch.platform.forge;

import com.dalmetia.chronotorch.client.render.TimeTorchAreaRenderer;
import com.dalmetia.chronotorch.registry.ModBlockEntities;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class ChronoTorchForgeClient {
    public static void init(IEventBus modBus) {
        modBus.addListener(ChronoTorchForgeClient::onRegisterRenderers);
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The provider ignores its context and builds a new renderer each time it is invoked.
        event.registerBlockEntityRenderer(ModBlockEntities.timeTorch(), context ->
                new TimeTorchAreaRenderer());
    }
}
