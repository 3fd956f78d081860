package com.dalmetia.chronotorch.api;

import com.dalmetia.chronotorch.ChronoConfig;
import com.dalmetia.chronotorch.block.entity.TimeTorchRules;
import com.dalmetia.chronotorch.light.LitChunks;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Compatibility API for addon mods. Thin facade over the time torch rules,
 * lit-chunk tracking and config.
 */
public final class ChronoTorchApi {

    private ChronoTorchApi() {}

    /**
     * Each registration is forwarded to TimeTorchRules.
     */
    public static void blacklistBlock(Block block) {
        TimeTorchRules.blacklist(block);
    }

    public static void blacklistBlockEntity(BlockEntityType<?> type) {
        TimeTorchRules.blacklist(type);
    }

    public static void whitelistBlock(Block block) {
        TimeTorchRules.whitelist(block);
    }

    public static void whitelistBlockEntity(BlockEntityType<?> type) {
        TimeTorchRules.whitelist(type);
    }

    public static void addAccelerationFilter(AccelerationFilter filter) {
        TimeTorchRules.addFilter(filter);
    }

    /** True if the chunk is tracked as lit. */
    public static boolean isChunkLit(Level level, ChunkPos chunk) {
        // Forwards to LitChunks tracking.
        return LitChunks.isLit(level, chunk);
    }

    /** Configured block-light level for advanced torches (1..15). */
    public static int advancedTorchLightLevel() {
        // Read from the live config on every call, so the value follows a reload. It is always
        // within 1..15 after sanitising.
        return ChronoConfig.get().advancedTorchLightLevel;
    }

    /** Configured multiplier cap of the time torch. */
    public static int timeTorchMaxSpeed() {
        // Always within 2..1024 after sanitising.
        return ChronoConfig.get().timeTorchMaxSpeed;
    }

    /** Configured hard range cap of the time torch (radius in blocks). */
    public static int timeTorchMaxRange() {
        // A radius within 1..32; the covered width is 2r+1, so 8 gives 17.
        return ChronoConfig.get().timeTorchMaxRange;
    }
}
