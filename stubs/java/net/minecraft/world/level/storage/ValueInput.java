// Stand-in for Minecraft (not the real thing): reads a block entity's values from a tag, with fallbacks.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) { this.tag = tag; }

    public int getIntOr(String key, int fallback) {
        return tag.get(key) instanceof Number n ? n.intValue() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.get(key) instanceof Number n ? n.intValue() != 0 : fallback;
    }
}
