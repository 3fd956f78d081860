// Stand-in for Minecraft (not the real thing): an entity that can die.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isDeadOrDying() { return dead; }

    /** Dies at once and leaves the level, as the kill command does. */
    public void kill() {
        if (dead) return;
        dead = true;
        discard();
    }
}
