// Stand-in for Minecraft (not the real thing): a clock a dimension keeps its time of day by.
package net.minecraft.world.clock;

import net.minecraft.resources.Identifier;

public record WorldClock(Identifier id) {
    public static final WorldClock OVERWORLD = new WorldClock(Identifier.withDefaultNamespace("overworld"));
}
