/*
 * Decides whether a torch type may work in a level's dimension, using the config's allow and deny
 * id lists. Each of the two shared instances keeps parsed key sets and re-parses only when the
 * config generation changes. A denied dimension always loses, and an empty allow list admits every
 * dimension that is not denied.
 */
package com.dalmetia.chronotorch;

import com.dalmetia.chronotorch.util.RegistryCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Resolved dimension allow/deny rules for one torch type, cached against
 * {@link ChronoConfig#generation()}.
 * Unparseable dimension ids are logged once per reload and ignored.
 */
public final class DimensionRules {

    /** The advanced torch: {@code advancedTorchAllowedDimensions} / {@code advancedTorchDeniedDimensions}. */
    public static final DimensionRules ADVANCED_TORCH = new DimensionRules(true);
    /** The time torch: {@code timeTorchAllowedDimensions} / {@code timeTorchDeniedDimensions}. */
    public static final DimensionRules TIME_TORCH = new DimensionRules(false);

    private final boolean advanced;
    /**
     * Starting at -1 differs from the config's first generation of 0, so the first allows() call
     * always parses.
     */
    private int generation = -1;
    private Set<ResourceKey<Level>> allowed = Set.of();
    private Set<ResourceKey<Level>> denied = Set.of();

    private DimensionRules(boolean advanced) {
        this.advanced = advanced;
    }

    public boolean allows(Level level) {
        resolve();
        ResourceKey<Level> dim = level.dimension();
        // With deny [minecraft:the_nether] and an empty allow list, the nether returns false here
        // and the overworld reaches the next line and returns true.
        if (denied.contains(dim)) return false;
        return allowed.isEmpty() || allowed.contains(dim);
    }

    private void resolve() {
        int gen = ChronoConfig.generation();
        if (generation == gen) return;
        ChronoConfig cfg = ChronoConfig.get();
        allowed = parse(advanced ? cfg.advancedTorchAllowedDimensions : cfg.timeTorchAllowedDimensions);
        denied = parse(advanced ? cfg.advancedTorchDeniedDimensions : cfg.timeTorchDeniedDimensions);
        generation = gen;
    }

    private static Set<ResourceKey<Level>> parse(List<String> ids) {
        Set<ResourceKey<Level>> out = new HashSet<>();
        for (String id : ids) {
            Identifier key = Identifier.tryParse(id);
            // A malformed entry is skipped rather than failing the whole list; because parsing
            // reruns per generation, the warning repeats after each reload.
            if (key == null) {
                ChronoTorch.LOGGER.warn("[ChronoTorch] invalid dimension id '{}' in config", id);
                continue;
            }
            out.add(ResourceKey.create(RegistryCompat.DIMENSION_KEY, key));
        }
        return out;
    }
}
