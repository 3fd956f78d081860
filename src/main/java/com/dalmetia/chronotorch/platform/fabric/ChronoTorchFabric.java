package com.dalmetia.chronotorch.platform.fabric;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.ChronoTorchCommands;
import com.dalmetia.chronotorch.item.DragonCoreDrop;
import com.dalmetia.chronotorch.network.ModNetworking;
import com.dalmetia.chronotorch.progression.TimeTorchUnlocks;
import com.dalmetia.chronotorch.registry.ModBlockEntities;
import com.dalmetia.chronotorch.registry.ModBlocks;
import com.dalmetia.chronotorch.registry.ModItems;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/**
 * Fabric initializer for ChronoTorch. Runs the common init, then registers blocks, items, block
 * entities, networking, commands, the Dragon Core drop and the unlock reload listener.
 */
public class ChronoTorchFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Blocks must load before block entities, and the unlock reload listener is registered
        // last, after everything it can reference.
        ChronoTorch.init();
        // Each init() mainly forces its registrar's static fields to load; ModBlockEntities would
        // pull in ModBlocks anyway, since its types name those blocks.
        ModBlocks.init();
        ModItems.init();
        ModBlockEntities.init();
        ModNetworking.init();
        ChronoTorchCommands.register();
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof EnderDragon dragon) DragonCoreDrop.drop(dragon);
        });
        TimeTorchUnlocks.registerReloadListener();
    }
}
