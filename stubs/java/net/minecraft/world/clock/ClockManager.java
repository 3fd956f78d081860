// Stand-in for Minecraft (not the real thing): the total ticks of each clock; clocks advance one tick per game tick.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class ClockManager {
    private final Map<WorldClock, Long> ticks = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) { return ticks.getOrDefault(clock.value(), 0L); }

    public void setTotalTicks(Holder<WorldClock> clock, long total) { ticks.put(clock.value(), total); }

    public void tick() { ticks.replaceAll((clock, total) -> total + 1); }

    /** Makes this manager hold the same times as another (the client's copy of the server's). */
    public void copyFrom(ClockManager other) {
        ticks.clear();
        ticks.putAll(other.ticks);
    }
}
