/*
 * Integration tests that start a test game, place advanced torches by command or by direct
 * setBlock, and read back the results. They check block light, chunk-lit state on server and
 * client, light levels and dimension lists from the config, and a one-time removal of old light
 * blocks in the torch's chunk. Block light is read through a single helper. An AfterEach deletes
 * the config file and reloads it, so each later test starts from defaults.
 */
package com.dalmetia.chronotorch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.dalmetia.chronotorch.api.ChronoTorchApi;
import com.dalmetia.chronotorch.registry.ModBlocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;

/** The advanced torch lights its chunk through the light mixin. */
class AdvancedTorchTest {

    private static int blockLight(ServerLevel level, int x, int y, int z) {
        // The BLOCK layer reads block light only, so sky light never inflates these readings.
        return level.getBrightness(LightLayer.BLOCK, new BlockPos(x, y, z));
    }

    @AfterEach
    void defaults() throws Exception {
        Files.deleteIfExists(ChronoConfig.file());
        ChronoConfig.load();
    }

    @Test
    void torchLightsItsChunkOnServerAndClientAndFollowsTheConfig() throws Exception {
        Main game = TestGame.start();
        ServerLevel level = game.server().overworld();
        // Draining the client's dirty sections first means the later count holds only the sections
        // dirtied by placing the torch.
        game.client().level.takeDirtySections();
        // The light block goes in before the torch so the torch's first load finds one to clear.
        // Both positions fall in chunk (2, 2), which covers blocks 32 to 47 on x and z.
        TestGame.run(game, "/setblock 41 64 41 minecraft:light", "/setblock 40 64 40 chronotorch:advanced_torch");

        // 33 70 47 lies inside chunk (2, 2), six blocks above the torch, and reads the default
        // level 14. 60 70 60 lies in chunk (3, 3) and stays at 0.
        assertEquals(14, blockLight(level, 33, 70, 47));
        assertEquals(0, blockLight(level, 60, 70, 60));
        assertTrue(ChronoTorchApi.isChunkLit(game.client().level, new ChunkPos(2, 2)));
        // The client re-meshes the 3x3 chunk columns over the level's 24 sections.
        assertEquals(9 * 24, game.client().level.takeDirtySections().size());
        // The first load cleared the old light block and saved that it did.
        assertTrue(level.getBlockState(new BlockPos(41, 64, 41)).isAir());
        // LegacyCleaned:1b in the block entity's data is the saved flag recording that the cleanup
        // already ran.
        assertTrue(TestGame.run(game, "/data get block 40 64 40").contains("LegacyCleaned:1b"));

        // The file holds only this one key. After reload the new level appears both in the command
        // reply and in the light reading.
        Files.writeString(ChronoConfig.file(), "{\"advancedTorchLightLevel\": 9}");
        assertTrue(TestGame.run(game, "/chronotorch reload").contains("advanced torch light 9"));
        assertEquals(9, blockLight(level, 33, 70, 47));

        // Removing the torch must drop the chunk's light and its lit state on the server and on
        // the client level alike.
        TestGame.run(game, "/setblock 40 64 40 minecraft:air");
        assertEquals(0, blockLight(level, 33, 70, 47));
        assertFalse(ChronoTorchApi.isChunkLit(level, new ChunkPos(2, 2)));
        assertFalse(ChronoTorchApi.isChunkLit(game.client().level, new ChunkPos(2, 2)));
    }

    @Test
    void chunksCountTheirTorchesAndNegativeChunksFloor() {
        Main game = TestGame.start();
        ServerLevel level = game.server().overworld();
        // -1 and -16 both floor into chunk -1, which covers blocks -16 to -1. So one chunk holds
        // two torches, one standing and one wall variant.
        TestGame.run(game, "/setblock -1 64 -1 chronotorch:advanced_torch", "/setblock -16 64 -16 chronotorch:wall_advanced_torch");
        // -16 and -1 are the chunk's edges, while 0 and -17 are one block outside on either side.
        // Reading at y 0 shows the light does not depend on the torch's height.
        assertEquals(14, blockLight(level, -16, 0, -1));
        assertEquals(0, blockLight(level, 0, 0, 0));
        assertEquals(0, blockLight(level, -17, 0, -1));
        TestGame.run(game, "/setblock -1 64 -1 minecraft:air");
        // The chunk stays lit because the wall torch still counts for it.
        assertTrue(ChronoTorchApi.isChunkLit(level, new ChunkPos(-1, -1)), "one torch is left");
        TestGame.run(game, "/setblock -16 64 -16 minecraft:air");
        assertFalse(ChronoTorchApi.isChunkLit(level, new ChunkPos(-1, -1)));
    }

    @Test
    void lightIsRaisedNeverLoweredAndSkyLightIsLeftAlone() {
        Main game = TestGame.start();
        ServerLevel level = game.server().overworld();
        // Stone at y 70 above the column blocks the sky. A sky light of 0 below it therefore shows
        // the torch adds no sky light.
        TestGame.run(game, "/setblock 100 64 100 chronotorch:advanced_torch", "/setblock 101 70 101 minecraft:stone");
        TestGame.run(game, "/setblock 102 64 102 minecraft:light");
        // The light block's own 15 exceeds the torch's 14 and is kept, so the torch only raises
        // light.
        assertEquals(15, blockLight(level, 102, 64, 102));
        assertEquals(0, level.getBrightness(LightLayer.SKY, new BlockPos(101, 60, 101)));
    }

    @Test
    void deniedDimensionWinsOverAllowed() throws Exception {
        Main game = TestGame.start();
        // The overworld is both allowed and denied, and the denied list also holds an entry that
        // is not a valid id. The torch's position reading 0 shows the denial wins.
        Files.writeString(ChronoConfig.file(), "{\"advancedTorchAllowedDimensions\": [\"minecraft:overworld\"],"
                + " \"advancedTorchDeniedDimensions\": [\"minecraft:overworld\", \"not an id\"]}");
        TestGame.run(game, "/chronotorch reload", "/setblock 200 64 200 chronotorch:advanced_torch");
        assertEquals(0, blockLight(game.server().overworld(), 200, 64, 200));
    }

    @Test
    void cleanupRunsOnceAndNotAfterRemoval() {
        Main game = TestGame.start();
        ServerLevel level = game.server().overworld();
        BlockPos torch = new BlockPos(300, 64, 300), light = new BlockPos(301, 64, 301);
        // Flag 3 updates neighbours and notifies clients, as a normal placement does.
        level.setBlock(light, Blocks.LIGHT.defaultBlockState(), 3);
        level.setBlock(torch, ModBlocks.advancedTorch().defaultBlockState(), 3);
        // The torch is removed before runAllTasks drains the server queue. The cleanup it queued
        // on load must then do nothing, so the light block survives.
        level.removeBlock(torch, false);
        game.server().runAllTasks();
        assertFalse(level.getBlockState(light).isAir(), "removed before its turn on the queue");

        level.setBlock(torch, ModBlocks.advancedTorch().defaultBlockState(), 3);
        game.server().runAllTasks();
        // On the second placement the queued cleanup runs and clears the light block. A fresh
        // light block is then set, so any second run would be visible.
        assertTrue(level.getBlockState(light).isAir());
        level.setBlock(light, Blocks.LIGHT.defaultBlockState(), 3);
        // Unloaded and loaded again, as a chunk reload does: the saved flag keeps it from a second run.
        level.getBlockEntity(torch).setRemoved();
        level.getBlockEntity(torch).clearRemoved();
        // If the saved flag were ignored, draining the queue here would remove the new light
        // block.
        game.server().runAllTasks();
        assertFalse(level.getBlockState(light).isAir());
    }
}
