/*
 * Sets up the mod under Forge. The constructor runs shared initialization, ties the block, item
 * and block-entity registers to the mod event bus, and sets up networking. It then subscribes
 * handlers: creative-tab contents on the mod bus, and command registration and data reload
 * listeners on the global Forge bus. Client-only renderer setup runs only when the running
 * distribution is the client.
 */
package com.dalmetia.chronotorch.platform.forge;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.ChronoTorchCommands;
import com.dalmetia.chronotorch.network.ModNetworking;
import com.dalmetia.chronotorch.progression.TimeTorchUnlocks;
import com.dalmetia.chronotorch.registry.ModBlockEntities;
import com.dalmetia.chronotorch.registry.ModBlocks;
import com.dalmetia.chronotorch.registry.ModItems;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("chronotorch")
public class ChronoTorchForge {
    public ChronoTorchForge() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ChronoTorch.init();

        // Each register is tied to the mod bus here in the constructor, before the mod bus begins
        // firing its events.
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModNetworking.register();

        // Tab contents are a mod-bus event, while commands and reload listeners below belong on
        // the global Forge bus.
        modBus.addListener(ChronoTorchForge::onBuildCreativeTab);
        MinecraftForge.EVENT_BUS.addListener(ChronoTorchForge::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(ChronoTorchForge::onAddReloadListeners);

        if (FMLEnvironment.dist.isClient()) {
            ChronoTorchForgeClient.init(modBus);
        }
    }

    private static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference. Only these two tabs get entries: three blocks for
        // one tab and two items for the other. Any other tab is left unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.m_246326_(ModBlocks.advancedTorch());
            event.m_246326_(ModBlocks.timeTorch());
            event.m_246326_(ModBlocks.celestialPedestal());
        } else if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(ModItems.unboundNetherStar());
            event.m_246326_(ModItems.dragonCore());
        }
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        ChronoTorchCommands.register(event.getDispatcher());
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // The cast makes the method reference take the form of a ResourceManagerReloadListener, so
        // TimeTorchUnlocks.reload receives the resource manager on each data reload.
        event.addListener((ResourceManagerReloadListener) TimeTorchUnlocks::reload);
    }
}
