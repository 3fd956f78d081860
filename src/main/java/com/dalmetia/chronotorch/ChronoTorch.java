/*
 * Holds the mod id and shared logger, loads the config at common init and logs the resulting caps,
 * and builds identifiers with the namespace defaulting to the mod id.
 */
package com.dalmetia.chronotorch;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry point.
 */
public final class ChronoTorch {

    public static final String MOD_ID = "chronotorch";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ChronoTorch() {}

    /** Common init: loads the config. */
    public static void init() {
        // Loading before the log line means the values reported are the sanitised ones, e.g. a
        // hand-edited max speed of 5000 is logged as 1024.
        ChronoConfig.load();
        LOGGER.info("[ChronoTorch] initialised (max range {}, max speed x{})",
                ChronoConfig.get().timeTorchMaxRange, ChronoConfig.get().timeTorchMaxSpeed);
    }

    public static Identifier id(String path) {
        return id(MOD_ID, path);
    }

    public static Identifier id(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }
}
