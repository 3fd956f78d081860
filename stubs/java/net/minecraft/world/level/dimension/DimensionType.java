// Stand-in for Minecraft (not the real thing): what a dimension is like: its clock and whether it has a sky.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

public record DimensionType(Optional<Holder<WorldClock>> defaultClock, boolean hasSkyLight) {
    public static final DimensionType OVERWORLD = new DimensionType(Optional.of(Holder.direct(WorldClock.OVERWORLD)), true);
    public static final DimensionType NETHER = new DimensionType(Optional.empty(), false);
    public static final DimensionType END = new DimensionType(Optional.empty(), false);
}
