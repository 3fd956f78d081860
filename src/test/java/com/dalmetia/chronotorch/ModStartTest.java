/*
 * Starts the game through TestGame and checks, in one test, that the mod has registered its
 * blocks, items, block entity types, creative tab entries, network payloads, block entity
 * renderer, command and config file. Most checks only read registries after start. The one
 * exception sends a console command and reads its output.
 */
package com.dalmetia.chronotorch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.dalmetia.chronotorch.registry.ModBlocks;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/** The mod starts from fabric.mod.json and registers everything it names. */
class ModStartTest {

    /**
     * Turns each stack into its item's registry id string, such as "chronotorch:time_torch", so
     * tab contents compare as a plain ordered list.
     */
    private static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
    }

    @Test
    void startRegistersBlocksItemsTypesTabsPayloadsCommandsAndConfig() throws Exception {
        Main game = TestGame.start();
        // Each block id is checked twice: the block registry must return it, and it must be mapped
        // to the cutout render layer. The id doubles as the failure message.
        for (String block : List.of("time_torch", "wall_time_torch", "advanced_torch", "wall_advanced_torch", "celestial_pedestal")) {
            assertNotNull(BuiltInRegistries.BLOCK.getValue(ChronoTorch.id(block)), block);
            assertEquals(ChunkSectionLayer.CUTOUT, BlockRenderLayerMap.getLayer(BuiltInRegistries.BLOCK.getValue(ChronoTorch.id(block))));
        }
        // Two of these items have no block of their own, and the two wall torches have no item
        // entry here.
        for (String item : List.of("time_torch", "advanced_torch", "celestial_pedestal", "unbound_nether_star", "dragon_core")) {
            assertNotNull(BuiltInRegistries.ITEM.getValue(ChronoTorch.id(item)), item);
        }
        // Only the three non-wall ids have block entity types of their own.
        for (String type : List.of("time_torch", "advanced_torch", "celestial_pedestal")) {
            assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(ChronoTorch.id(type)), type);
        }
        // List equality checks order too, so the advanced torch must come before the time torch in
        // the functional blocks tab.
        assertEquals(List.of("chronotorch:advanced_torch", "chronotorch:time_torch", "chronotorch:celestial_pedestal"),
                ids(CreativeModeTabEvents.buildContents(CreativeModeTabs.FUNCTIONAL_BLOCKS)));
        assertEquals(List.of("chronotorch:unbound_nether_star", "chronotorch:dragon_core"),
                ids(CreativeModeTabEvents.buildContents(CreativeModeTabs.INGREDIENTS)));
        // Screen-opening payloads travel server to client and update payloads client to server, so
        // each pair is looked up in the registry for its own direction.
        for (String payload : List.of("open_time_torch_screen", "open_pedestal_screen")) {
            assertTrue(PayloadTypeRegistry.clientboundPlay().has(ChronoTorch.id(payload)), payload);
        }
        for (String payload : List.of("update_time_torch", "update_pedestal")) {
            assertTrue(PayloadTypeRegistry.serverboundPlay().has(ChronoTorch.id(payload)), payload);
        }
        assertTrue(BlockEntityRendererRegistry.providers().containsKey(com.dalmetia.chronotorch.registry.ModBlockEntities.timeTorch()));
        // startsWith checks only the count at the head of the output, which must be zero here.
        assertTrue(TestGame.run(game, "/chronotorch unlocks").startsWith("0 unlock step(s)"));
        assertTrue(Files.exists(TestGame.DIR.resolve("config/chronotorch.json")));
        // The reverse lookup proves the block held by ModBlocks is the very object registered
        // under that id.
        assertEquals(Identifier.parse("chronotorch:time_torch"), BuiltInRegistries.BLOCK.getKey(ModBlocks.timeTorch()));
    }
}
