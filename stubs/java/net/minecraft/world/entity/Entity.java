// Stand-in for Minecraft (not the real thing): something that exists at a position in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x, y, z;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public boolean isRemoved() { return removed; }

    /** Takes the entity out of its level. */
    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    /**
     * Returns the plain name here, while Minecraft's display name adds team formatting and a hover
     * event.
     */
    public Component getDisplayName() { return getName(); }
}
