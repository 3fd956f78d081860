// Stand-in for Minecraft (not the real thing): a dimension's blocks, block entities, entities, light, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * Keeps blocks, block entities and entities in plain in-memory maps and a list, in place of
 * Minecraft's chunks, and saves nothing.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    /**
     * Every dimension gets these same bounds here, unlike Minecraft, where the dimension type sets
     * them (the Nether starts at 0 and is 256 high).
     */
    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final LightChunkGetter chunkSource = () -> this;
    private final LevelLightEngine lightEngine = new LevelLightEngine(chunkSource);
    protected final RandomSource random = RandomSource.create();
    protected boolean raining;
    protected boolean thundering;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    /**
     * Always null here, where Minecraft's level returns its registries.
     */
    public HolderLookup.Provider registryAccess() { return null; }

    public abstract ClockManager clockManager();

    public long getDefaultClockTime() {
        return dimensionType.defaultClock().map(clock -> clockManager().getTotalTicks(clock)).orElse(0L);
    }

    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public int getMinY() { return MIN_Y; }
    public int getMinSectionY() { return MIN_Y >> 4; }
    public int getSectionsCount() { return HEIGHT >> 4; }

    /** Every chunk of the stand-in's world is loaded; only the height is bounded. */
    public boolean isLoaded(BlockPos pos) { return pos.getY() >= MIN_Y && pos.getY() < MIN_Y + HEIGHT; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Every block that is not air, by position (read-only). */
    public Map<BlockPos, BlockState> blockStates() { return Collections.unmodifiableMap(blocks); }

    public List<BlockEntity> blockEntityList() { return new ArrayList<>(blockEntities.values()); }

    /**
     * Sets the block; the old block entity goes when the block changes, and a block that is an
     * {@link EntityBlock} gets a new one, with its level set and {@code clearRemoved} called.
     * Flag 2 sends the change to clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Only the flag-2 bit is read below, so unlike Minecraft, flag 1 notifies no neighbours,
        // and lighting is not updated.
        if (!isLoaded(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity oldEntity = blockEntities.get(pos);
        if (oldEntity != null && old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            oldEntity.setRemoved();
        } else if (oldEntity != null) {
            oldEntity.setBlockState(state);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(pos, created);
                created.clearRemoved();
            }
        }
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    /**
     * Ignores moved and always leaves air, unlike Minecraft, which leaves the block of the fluid
     * there and adds flag 64 when moved.
     */
    public boolean removeBlock(BlockPos pos, boolean moved) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Tells watching clients about a block and its block entity; servers override it. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** A block entity's data changed; the stand-in keeps no save file, so nothing more happens. */
    public void blockEntityChanged(BlockPos pos) {
    }

    /** True when a neighbour sends redstone power into this position. */
    public boolean hasNeighborSignal(BlockPos pos) {
        // Asks each neighbour's own signal only, so unlike Minecraft, power passed through a solid
        // block is not seen.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            if (getBlockState(n).getBlock().getSignal(getBlockState(n), this, n, d) > 0) return true;
        }
        return false;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) { return lightEngine.getLayerListener(layer).getLightValue(pos); }

    /**
     * Always succeeds here, even for an entity already added, where Minecraft's server level
     * refuses removed or duplicate entities.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getEntities() { return Collections.unmodifiableList(entities); }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.identifier() + "]"; }
}
