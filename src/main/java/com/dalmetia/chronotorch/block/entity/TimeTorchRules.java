package com.dalmetia.chronotorch.block.entity;

import com.dalmetia.chronotorch.ChronoConfig;
import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.api.AccelerationFilter;
import com.dalmetia.chronotorch.util.RegistryCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The single source of truth for "is this (block, block entity) allowed to be accelerated?".
 * <p>
 * Rules come from datapack tags, the config lists, API registrations and registered filters.
 *
 * <h3>Integrating your block with the Time Torch</h3>
 * <ul>
 *   <li><b>Datapack:</b> add your block to {@code chronotorch:time_torch_blacklist}
 *       (or the whitelist in whitelist-only mode) - no Java dependency.</li>
 *   <li><b>Immediate:</b> {@link #blacklist(Block)} / {@link #whitelist(Block)}
 *       (+ the {@link BlockEntityType} overloads for block entities).</li>
 *   <li><b>Behaviour-aware:</b> {@link #addFilter(AccelerationFilter)} - receives the level, so it can
 *       veto based on live state.</li>
 * </ul>
 */
public final class TimeTorchRules {

    // ---------------------------------------------------------------------
    // Datapack tags - the zero-dependency way to blacklist blocks.
    // ---------------------------------------------------------------------

    /** Never accelerate anything in this tag. */
    public static final TagKey<Block> BLOCK_BLACKLIST =
            TagKey.create(RegistryCompat.BLOCK_KEY, ChronoTorch.id("time_torch_blacklist"));

    /** In whitelist-only mode, the ONLY blocks accepted are these (plus the config and API lists). */
    public static final TagKey<Block> BLOCK_WHITELIST =
            TagKey.create(RegistryCompat.BLOCK_KEY, ChronoTorch.id("time_torch_whitelist"));

    /**
     * Block-entity tags reuse the block tags' ids. They live in separate registries, so a datapack
     * can carry both without clashing.
     */
    public static final TagKey<BlockEntityType<?>> BE_BLACKLIST =
            TagKey.create(RegistryCompat.BLOCK_ENTITY_TYPE_KEY, ChronoTorch.id("time_torch_blacklist"));

    public static final TagKey<BlockEntityType<?>> BE_WHITELIST =
            TagKey.create(RegistryCompat.BLOCK_ENTITY_TYPE_KEY, ChronoTorch.id("time_torch_whitelist"));

    // ---------------------------------------------------------------------
    // API - the immediate way. Mirrors of the tags above.
    // ---------------------------------------------------------------------

    private static final Set<Block> API_BLACK_BLOCKS = new HashSet<>();
    /**
     * Entries are never removed, and registering the same block or type twice has no extra effect.
     */
    private static final Set<Block> API_WHITE_BLOCKS = new HashSet<>();
    private static final Set<BlockEntityType<?>> API_BLACK_BES = new HashSet<>();
    private static final Set<BlockEntityType<?>> API_WHITE_BES = new HashSet<>();
    /**
     * Copy-on-write lets a filter be added while mayAccelerateBlock iterates. That pass keeps its
     * snapshot, and the new filter applies from the next call.
     */
    private static final List<AccelerationFilter> FILTERS = new CopyOnWriteArrayList<>();

    // ---------------------------------------------------------------------
    // Config-derived sets, resolved lazily against ChronoConfig's generation counter.
    // ---------------------------------------------------------------------

    private static int resolvedGeneration = -1;
    /**
     * These are placeholders until resolve() first runs; resolvedGeneration -1 stands for nothing
     * resolved yet.
     */
    private static Set<Block> cfgBlackBlocks = Set.of();
    private static Set<Block> cfgWhiteBlocks = Set.of();
    private static Set<BlockEntityType<?>> cfgBlackBes = Set.of();
    private static Set<BlockEntityType<?>> cfgWhiteBes = Set.of();
    private static boolean whitelistOnly = false;

    private TimeTorchRules() {}

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    /** May the torch advance this block's random ticks and drive its block entity? */
    public static boolean mayAccelerateBlock(ServerLevel level, BlockPos pos, BlockState state) {
        // Resolving on every query makes config edits apply on the next call.
        resolve();
        Block block = state.getBlock();

        // Blacklists are checked first, so a block that is in both a blacklist and a whitelist is
        // rejected.
        if (state.is(BLOCK_BLACKLIST) || cfgBlackBlocks.contains(block) || API_BLACK_BLOCKS.contains(block)) {
            return false;
        }
        if (whitelistOnly && !isBlockWhitelisted(state)) {
            // A whitelisted block entity type is enough too, as in mayTickBlockEntity.
            BlockEntity be = level.getBlockEntity(pos);
            if (be == null || !isBlockEntityWhitelisted(be.getType())) return false;
        }

        // Filters run only once tags and lists have passed. The first veto ends the loop, so later
        // filters are not asked.
        for (AccelerationFilter filter : FILTERS) {
            if (!filter.allow(level, pos, state)) return false;
        }
        return true;
    }

    /**
     * May the torch drive this block entity's ticker? In whitelist-only mode either the block
     * or the block entity type being whitelisted is enough.
     */
    public static boolean mayTickBlockEntity(BlockState state, BlockEntityType<?> type) {
        resolve();
        // Registered filters are not consulted for block-entity ticking. A blacklisted type is
        // rejected even when its block is whitelisted.
        if (typeBlacklisted(type) || cfgBlackBes.contains(type) || API_BLACK_BES.contains(type)) {
            return false;
        }
        if (whitelistOnly && !isBlockWhitelisted(state) && !isBlockEntityWhitelisted(type)) {
            return false;
        }
        return true;
    }

    private static boolean isBlockWhitelisted(BlockState state) {
        return state.is(BLOCK_WHITELIST)
                || cfgWhiteBlocks.contains(state.getBlock())
                || API_WHITE_BLOCKS.contains(state.getBlock());
    }

    private static boolean isBlockEntityWhitelisted(BlockEntityType<?> type) {
        return typeWhitelisted(type) || cfgWhiteBes.contains(type) || API_WHITE_BES.contains(type);
    }

    private static boolean typeBlacklisted(BlockEntityType<?> type) {
        return typeIs(type, BE_BLACKLIST);
    }

    private static boolean typeWhitelisted(BlockEntityType<?> type) {
        return typeIs(type, BE_WHITELIST);
    }

    // Tag lookup through the type's built-in registry holder.
    private static boolean typeIs(BlockEntityType<?> type, TagKey<BlockEntityType<?>> tag) {
        return type.builtInRegistryHolder().is(tag);
    }

    // -------------------------------------------------------------------------
    // Registration API
    // -------------------------------------------------------------------------

    public static void blacklist(Block block) { API_BLACK_BLOCKS.add(block); }

    public static void blacklist(BlockEntityType<?> type) { API_BLACK_BES.add(type); }

    public static void whitelist(Block block) { API_WHITE_BLOCKS.add(block); }

    public static void whitelist(BlockEntityType<?> type) { API_WHITE_BES.add(type); }

    /** For integrations that need to ask the other mod something first (e.g. "are you busy?"). */
    public static void addFilter(AccelerationFilter filter) { FILTERS.add(filter); }

    // -------------------------------------------------------------------------
    // Config resolution
    // -------------------------------------------------------------------------

    private static void resolve() {
        int gen = ChronoConfig.generation();
        // This is only an int compare on the hot path; the lists are rebuilt only after the config
        // generation changes.
        if (resolvedGeneration == gen) return;

        ChronoConfig cfg = ChronoConfig.get();
        // New sets are filled locally and then assigned, so a query never reads a set while it is
        // being filled.
        Set<Block> bb = new HashSet<>(), wb = new HashSet<>();
        Set<BlockEntityType<?>> bbe = new HashSet<>(), wbe = new HashSet<>();

        for (String id : cfg.timeTorchBlacklistedBlocks) addBlock(bb, id, "timeTorchBlacklistedBlocks");
        for (String id : cfg.timeTorchWhitelistedBlocks) addBlock(wb, id, "timeTorchWhitelistedBlocks");
        for (String id : cfg.timeTorchBlacklistedBlockEntities) addBlockEntity(bbe, id, "timeTorchBlacklistedBlockEntities");
        for (String id : cfg.timeTorchWhitelistedBlockEntities) addBlockEntity(wbe, id, "timeTorchWhitelistedBlockEntities");

        cfgBlackBlocks = bb;
        cfgWhiteBlocks = wb;
        cfgBlackBes = bbe;
        cfgWhiteBes = wbe;
        whitelistOnly = cfg.timeTorchWhitelistOnly;
        // The generation is recorded last, so if resolution throws partway it still mismatches and
        // the next query tries again.
        resolvedGeneration = gen;
    }

    private static void addBlock(Set<Block> into, String id, String listName) {
        // Malformed ids (tryParse returns null) and unknown ones are both logged and skipped, and
        // the rest of the list still applies. The warning repeats after each config change.
        Identifier key = Identifier.tryParse(id);
        if (key == null || !RegistryCompat.BLOCKS.containsKey(key)) {
            ChronoTorch.LOGGER.warn("[ChronoTorch] unknown block '{}' in {}", id, listName);
            return;
        }
        into.add(RegistryCompat.get(RegistryCompat.BLOCKS, key));
    }

    private static void addBlockEntity(Set<BlockEntityType<?>> into, String id, String listName) {
        Identifier key = Identifier.tryParse(id);
        if (key == null || !RegistryCompat.BLOCK_ENTITY_TYPES.containsKey(key)) {
            ChronoTorch.LOGGER.warn("[ChronoTorch] unknown block entity '{}' in {}", id, listName);
            return;
        }
        into.add(RegistryCompat.get(RegistryCompat.BLOCK_ENTITY_TYPES, key));
    }
}
