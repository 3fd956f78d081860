package com.dalmetia.chronotorch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Single config file {@code config/chronotorch.json}. Plain GSON over public
 * fields; every value is clamped/sanitised after load so a bad hand edit can't
 * break the mod.
 */
public final class ChronoConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Starts as defaults so get() never returns null, even before the first load().
     */
    private static ChronoConfig instance = new ChronoConfig();
    /** Bumped whenever the live instance is replaced (startup and /reload). */
    private static volatile int generation = 0;

    // --- time torch speed and range caps. advancedTorch* lives further down. ---
    public int timeTorchMaxRange = 8;
    public int timeTorchMaxYRange = 8;
    public int timeTorchMaxSpeed = 32;
    /** Starting multiplier. -1 = same as the max. */
    public int timeTorchStartSpeed = -1;
    /**
     * Start ranges may be 0 after sanitising, unlike the max ranges, which are at least 1.
     */
    public int timeTorchStartRange = -1;
    public int timeTorchStartYRange = -1;

    /**
     * Kept within 0.0..1.0 by sanitize().
     */
    public double randomTickChanceAtMaxSpeed = 1.0;

    public List<String> timeTorchBlacklistedBlocks = new ArrayList<>();
    public List<String> timeTorchBlacklistedBlockEntities = new ArrayList<>();

    /** When true only whitelisted blocks/block entities are accelerated. */
    public boolean timeTorchWhitelistOnly = false;
    public List<String> timeTorchWhitelistedBlocks = new ArrayList<>();
    public List<String> timeTorchWhitelistedBlockEntities = new ArrayList<>();

    /** Dimension ids the time torch may accelerate in. Empty = allow everywhere (deny list still applies). */
    public List<String> timeTorchAllowedDimensions = new ArrayList<>();
    /** Dimension ids the time torch must never accelerate in. Takes precedence over the allow list. */
    public List<String> timeTorchDeniedDimensions = new ArrayList<>();

    /** Block-light level of advanced torches (1..15). */
    public int advancedTorchLightLevel = 14;
    public List<String> advancedTorchAllowedDimensions = new ArrayList<>();
    public List<String> advancedTorchDeniedDimensions = new ArrayList<>();

    public static ChronoConfig get() {
        return instance;
    }

    /** Counter bumped on every load; caches compare against it. */
    public static int generation() {
        return generation;
    }

    public static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("chronotorch.json");
    }

    public static void load() {
        Path file = file();
        ChronoConfig loaded = null;
        boolean unreadable = false;
        try {
            if (Files.exists(file)) {
                // Keys missing from the file keep their field defaults. An explicit JSON null
                // overrides them, which is why sanitize() checks the lists for null.
                loaded = GSON.fromJson(Files.readString(file), ChronoConfig.class);
            }
        } catch (IOException | RuntimeException e) {
            ChronoTorch.LOGGER.warn("[ChronoTorch] could not read {} — using defaults and leaving the file as it is", file, e);
            unreadable = true;
        }
        // loaded stays null when the file is absent, empty or fails to parse, and the mod then
        // falls back to defaults.
        instance = loaded != null ? loaded : new ChronoConfig();
        // Runs before the write-back, so clamped values replace out-of-range hand edits in the
        // file.
        instance.sanitize();

        // Writing back means an older file picks up any options added since it was generated. A file
        // that could not be read is not written over, so a slip in a hand edit loses no settings.
        if (!unreadable) {
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(instance));
            } catch (IOException e) {
                ChronoTorch.LOGGER.warn("[ChronoTorch] could not write {}", file, e);
            }
        }
        // Bumped last, after the new instance is in place, so a cache that sees the new generation
        // also reads the new values. It is bumped even when the write fails.
        generation++;
    }

    private void sanitize() {
        timeTorchMaxRange = clamp(timeTorchMaxRange, 1, 32);
        timeTorchMaxYRange = clamp(timeTorchMaxYRange, 1, 32);
        timeTorchMaxSpeed = clamp(timeTorchMaxSpeed, 2, 1024);
        // Negative start values are left as the "same as max" marker. The max values are clamped
        // first so the start values clamp against sanitised caps. For example, a max speed of 5000
        // becomes 1024, and a start speed of 2000 then becomes 1024.
        if (timeTorchStartSpeed >= 0) timeTorchStartSpeed = clamp(timeTorchStartSpeed, 1, timeTorchMaxSpeed);
        if (timeTorchStartRange >= 0) timeTorchStartRange = clamp(timeTorchStartRange, 0, timeTorchMaxRange);
        if (timeTorchStartYRange >= 0) timeTorchStartYRange = clamp(timeTorchStartYRange, 0, timeTorchMaxYRange);
        if (!(randomTickChanceAtMaxSpeed >= 0.0)) randomTickChanceAtMaxSpeed = 1.0; // also catches NaN
        // Together with the check above, this keeps the value in 0.0..1.0.
        randomTickChanceAtMaxSpeed = Math.min(1.0, randomTickChanceAtMaxSpeed);
        // The lists are never null after this, so readers can iterate them without checks.
        if (timeTorchBlacklistedBlocks == null) timeTorchBlacklistedBlocks = new ArrayList<>();
        if (timeTorchBlacklistedBlockEntities == null) timeTorchBlacklistedBlockEntities = new ArrayList<>();
        if (timeTorchWhitelistedBlocks == null) timeTorchWhitelistedBlocks = new ArrayList<>();
        if (timeTorchWhitelistedBlockEntities == null) timeTorchWhitelistedBlockEntities = new ArrayList<>();
        if (timeTorchAllowedDimensions == null) timeTorchAllowedDimensions = new ArrayList<>();
        if (timeTorchDeniedDimensions == null) timeTorchDeniedDimensions = new ArrayList<>();
        advancedTorchLightLevel = clamp(advancedTorchLightLevel, 1, 15);
        if (advancedTorchAllowedDimensions == null) advancedTorchAllowedDimensions = new ArrayList<>();
        if (advancedTorchDeniedDimensions == null) advancedTorchDeniedDimensions = new ArrayList<>();
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
