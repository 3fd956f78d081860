// Stand-in for Minecraft (not the real thing): a player's progress on one advancement (granted whole or not at all).
package net.minecraft.advancements;

public final class AdvancementProgress {
    private boolean done;

    public boolean isDone() { return done; }
    public void grant() { done = true; }
}
