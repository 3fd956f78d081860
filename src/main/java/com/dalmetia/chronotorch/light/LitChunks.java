/*
 * Keeps a per-level reference count for each chunk that has been marked lit, and exposes a
 * read-only snapshot of those chunks to the light hooks. Callers pair add and remove for each
 * chunk. Each change rebuilds the level's snapshot set, so readers never touch the counting map.
 * Two static volatiles act as cheap gates for the hooks: anyLit says whether any level has a lit
 * chunk, and version changes whenever a level gets its first state.
 */
package com.dalmetia.chronotorch.light;

import com.dalmetia.chronotorch.util.ChunkPosCompat;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Tracks which chunks are lit, per level, with a reference count per chunk.
 */
public final class LitChunks {
    /**
     * The keys are weak, so the state of a level that is no longer referenced elsewhere can drop
     * out. The synchronized wrapper makes computeIfAbsent and get atomic with respect to each
     * other.
     */
    private static final Map<BlockGetter, LitState> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * This only moves when a new LitState is created, so a hook whose cached version still matches
     * can keep its cached state.
     */
    private static volatile int version = 0;
    /**
     * add always sets this to true, but it only returns to false in recomputeAnyLit, after some
     * level's snapshot becomes empty.
     */
    private static volatile boolean anyLit = false;

    private LitChunks() {}

    public static final class LitState {
        /**
         * This maps a packed chunk key to the number of adds minus removes. Keys are dropped at
         * zero, so the key set is exactly the set of lit chunks.
         */
        private final Long2IntOpenHashMap counts = new Long2IntOpenHashMap();
        /**
         * This is replaced as a whole by publish and never mutated, so readers on other threads
         * see a complete set without locking counts.
         */
        private volatile LongSet lit = LongSets.EMPTY_SET;

        public boolean isLit(int blockX, int blockZ) {
            // The arithmetic shift floors to the chunk coordinate. For example, block 35 maps to
            // chunk 2, and block -1 maps to chunk -1.
            return lit.contains(ChunkPosCompat.pack(blockX >> 4, blockZ >> 4));
        }

        public boolean isEmpty() {
            return lit.isEmpty();
        }

        private void publish() {
            // Each call copies every key into a fresh set. An emptied map falls back to the shared
            // empty set.
            lit = counts.isEmpty() ? LongSets.EMPTY_SET : new LongOpenHashSet(counts.keySet());
        }
    }

    public static void add(Level level, ChunkPos chunk) {
        // The version bump happens only when a level gets its first state.
        LitState state = STATES.computeIfAbsent(level, l -> {
            version++;
            return new LitState();
        });
        state.counts.addTo(ChunkPosCompat.pack(chunk), 1);
        state.publish();
        anyLit = true;
    }

    public static void remove(Level level, ChunkPos chunk) {
        LitState state = STATES.get(level);
        if (state == null) {
            return;
        }
        long key = ChunkPosCompat.pack(chunk);
        // addTo returns the previous count, so subtracting one gives the new count. A count of 2
        // gives 1 and stays. A count of 1 gives 0 and is removed. A chunk that was never added
        // reads 0 and gives -1, and that entry is removed too.
        int left = state.counts.addTo(key, -1) - 1;
        if (left <= 0) {
            state.counts.remove(key);
        }
        state.publish();
        // If this level still has lit chunks, anyLit remains correctly true and the scan over all
        // levels is skipped.
        if (state.isEmpty()) {
            recomputeAnyLit();
        }
    }

    private static void recomputeAnyLit() {
        // Iterating a synchronized map's views requires holding the map's own lock.
        synchronized (STATES) {
            anyLit = STATES.values().stream().anyMatch(s -> !s.isEmpty());
        }
    }

    /** Cheap O(1) gate so the light hooks can exit early. */
    public static boolean anyLit() {
        return anyLit;
    }

    /** Bumps whenever a new level state is created, so hooks re-resolve their cached state. */
    public static int version() {
        return version;
    }

    /**
     * Returns null until add has been called for this level.
     */
    public static LitState stateFor(BlockGetter level) {
        return STATES.get(level);
    }

    public static boolean isLit(Level level, ChunkPos chunk) {
        LitState state = STATES.get(level);
        return state != null && state.lit.contains(ChunkPosCompat.pack(chunk));
    }
}
