/*
 * Hooks the mod into NeoForge at load time: it runs the shared ChronoTorch setup, then attaches
 * the deferred registers for blocks, block items, items and block entities to the mod bus. Mod-bus
 * listeners register network payloads and add entries to creative tabs, while game-bus listeners
 * register commands and a server data reload listener for time torch unlocks.
 */
package com.dalmetia.chronotorch.platform.neoforge;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.ChronoTorchCommands;
import com.dalmetia.chronotorch.network.ModNetworking;
import com.dalmetia.chronotorch.progression.TimeTorchUnlocks;
import com.dalmetia.chronotorch.registry.ModBlockEntities;
import com.dalmetia.chronotorch.registry.ModBlocks;
import com.dalmetia.chronotorch.registry.ModItems;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("chronotorch")
public class ChronoTorchNeoForge {

    public ChronoTorchNeoForge(IEventBus modBus) {
        ChronoTorch.init();

        // Deferred registers must be attached in this constructor, before the registry phase runs,
        // or their entries are never created.
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);

        modBus.addListener(ModNetworking::register);
        modBus.addListener(ChronoTorchNeoForge::onBuildCreativeTab);

        // Commands and reload listeners are game events, so they go on NeoForge.EVENT_BUS rather
        // than the mod bus.
        NeoForge.EVENT_BUS.addListener(ChronoTorchNeoForge::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(ChronoTorchNeoForge::onAddReloadListeners);
    }

    private static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per tab; only these two tabs get entries, and every other tab is
        // left as it is.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModBlocks.advancedTorch());
            event.accept(ModBlocks.timeTorch());
            event.accept(ModBlocks.celestialPedestal());
        } else if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(ModItems.unboundNetherStar());
            event.accept(ModItems.dragonCore());
        }
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        ChronoTorchCommands.register(event.getDispatcher());
    }

    private static void onAddReloadListeners(AddServerReloadListenersEvent event) {
        // The cast makes the method reference implement onResourceManagerReload, so
        // TimeTorchUnlocks.reload runs on each server data reload.
        event.addListener(ChronoTorch.id("time_torch_unlocks"),
                (ResourceManagerReloadListener) TimeTorchUnlocks::reload);
    }
}
