// Stand-in for Minecraft (not the real thing): an entity that can die.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Dies at once and leaves the level, as the kill command does; in a server level the death event fires first. */
    public void kill() {
        if (dead) return;
        dead = true;
        if (level instanceof ServerLevel) {
            DamageSource source = new DamageSource("genericKill");
            for (ServerLivingEntityEvents.AfterDeath listener : ServerLivingEntityEvents.AFTER_DEATH.listeners()) listener.afterDeath(this, source);
        }
        discard();
    }
}
