// Stand-in for Minecraft (not the real thing): whether the game is frozen, and the ticks to step while it is.
package net.minecraft.world;

public final class TickRateManager {
    private boolean frozen;
    private int frozenStepTicks;

    public boolean isFrozen() { return frozen; }
    public void setFrozen(boolean frozen) { this.frozen = frozen; }

    /** While frozen, lets this many ticks run as if it were not. */
    public void stepGameIfPaused(int ticks) { frozenStepTicks = ticks; }

    public boolean runsNormally() { return !frozen || frozenStepTicks > 0; }

    /** Called at the end of each server tick. */
    public void tick() {
        if (frozenStepTicks > 0) frozenStepTicks--;
    }
}
