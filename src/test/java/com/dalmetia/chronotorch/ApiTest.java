/*
 * Tests that blocks and filters registered through ChronoTorchApi before the game starts change
 * what a time torch accelerates. A blacklisted crop stays young, and a filter can veto furnaces
 * while a shared flag is set. After a reload into whitelist-only mode, only the API-whitelisted
 * crop grows. The test also checks that the API's getters return the reloaded config values. An
 * AfterEach clears the flag and restores the default config.
 */
package com.dalmetia.chronotorch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.dalmetia.chronotorch.api.ChronoTorchApi;
import com.dalmetia.chronotorch.block.entity.TimeTorchBlockEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** What other mods register through the API changes what a time torch accelerates. */
class ApiTest {
    /**
     * volatile ensures the filter lambda sees each write the test makes, whichever thread runs the
     * filter.
     */
    private static volatile boolean vetoFurnaces;

    @AfterEach
    void defaults() throws Exception {
        vetoFurnaces = false;
        Files.deleteIfExists(ChronoConfig.file());
        ChronoConfig.load();
    }

    private static int age(ServerLevel level, BlockPos pos) {
        // Throws if the block at pos has no AGE property, so it is called only on crop positions.
        return level.getBlockState(pos).getValue(CropBlock.AGE);
    }

    private static int cookTime(ServerLevel level, BlockPos pos) {
        return ((FurnaceBlockEntity) level.getBlockEntity(pos)).getCookTime();
    }

    private static Block testCrop(String name) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("chronotorch_test", name));
        // The same key goes to the registry and to the properties through setId, so the block's id
        // matches its registry entry.
        return Registry.register(BuiltInRegistries.BLOCK, key, new CropBlock(BlockBehaviour.Properties.of().randomTicks().setId(key)));
    }

    @Test
    void apiListsAndFiltersGateTheTorchAndGettersFollowReload() throws Exception {
        Block blackCrop = testCrop("black_crop"), whiteCrop = testCrop("white_crop");
        ChronoTorchApi.blacklistBlock(blackCrop);
        ChronoTorchApi.whitelistBlock(whiteCrop);
        // The filter returns false, meaning do not accelerate, only for furnaces and only while
        // vetoFurnaces is set. Every other block passes.
        ChronoTorchApi.addAccelerationFilter((level, pos, state) -> !(vetoFurnaces && state.is(Blocks.FURNACE)));

        Main game = TestGame.start();
        ServerLevel level = game.server().overworld();
        // Wheat sits one block west of the torch, the blacklisted crop one east and the furnace
        // one north, all adjacent to it.
        BlockPos torch = new BlockPos(500, 64, 500), wheat = torch.offset(-1, 0, 0), crop = torch.offset(1, 0, 0), furnace = torch.offset(0, 0, -1);
        level.setBlock(torch, com.dalmetia.chronotorch.registry.ModBlocks.timeTorch().defaultBlockState(), 3);
        level.setBlock(wheat, Blocks.WHEAT.defaultBlockState(), 3);
        level.setBlock(crop, blackCrop.defaultBlockState(), 3);
        level.setBlock(furnace, Blocks.FURNACE.defaultBlockState(), 3);
        ((TimeTorchBlockEntity) level.getBlockEntity(torch)).applyClientValues(game.player(), 1, 1, 32, 0, false);

        vetoFurnaces = true;
        // Five steps at speed 32 push the wheat to age 4 or more. The blacklisted crop grows, at
        // most, from its own random ticks.
        TestGame.run(game, "/tick step 5");
        assertTrue(age(level, wheat) >= 4, "speed 32 adds a random tick every tick");
        assertTrue(age(level, crop) <= 1, "blacklisted through the API");
        // 5 equals the five stepped ticks with none added by the torch, because the filter vetoed
        // the furnace.
        assertEquals(5, cookTime(level, furnace), "vetoed by the filter");
        vetoFurnaces = false;
        TestGame.run(game, "/tick step 1");
        // Once the veto is cleared, one step adds the furnace's own tick plus 32 accelerated ones:
        // 5 + 32.
        assertEquals(5 + 32, cookTime(level, furnace));

        // The file sets whitelist-only mode, range 3 and light 12 but no max speed. The getters
        // after reload should show 32 for speed, the default, alongside the written values.
        Files.writeString(ChronoConfig.file(), "{\"timeTorchWhitelistOnly\": true, \"timeTorchMaxRange\": 3, \"advancedTorchLightLevel\": 12}");
        BlockPos white = torch.offset(0, 0, 1), otherWheat = torch.offset(1, 0, 1);
        level.setBlock(white, whiteCrop.defaultBlockState(), 3);
        level.setBlock(otherWheat, Blocks.WHEAT.defaultBlockState(), 3);
        TestGame.run(game, "/chronotorch reload", "/tick step 5");
        // The whitelisted crop one block south grows in whitelist-only mode. The diagonal wheat,
        // which is not whitelisted, does not.
        assertTrue(age(level, white) >= 4, "whitelisted through the API");
        assertTrue(age(level, otherWheat) <= 1, "whitelist-only mode leaves the rest alone");
        assertEquals(32, ChronoTorchApi.timeTorchMaxSpeed());
        assertEquals(3, ChronoTorchApi.timeTorchMaxRange());
        assertEquals(12, ChronoTorchApi.advancedTorchLightLevel());
    }
}
