/*
 * Records at most one controlling pedestal per server level. The synchronized map holds its level
 * keys weakly, so an entry can go once its level is no longer referenced. claim takes over only
 * when there is no holder or the holder is removed or inactive, while take always overrides.
 * release acts only for the current holder, and controls reports only whether the given pedestal
 * is that holder.
 */
package com.dalmetia.chronotorch.block.entity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class DayNightDriver {

    private static final Map<ServerLevel, CelestialPedestalBlockEntity> CONTROLLERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private DayNightDriver() {
    }

    static boolean claim(ServerLevel level, CelestialPedestalBlockEntity be) {
        CelestialPedestalBlockEntity current = CONTROLLERS.get(level);
        if (current == be) {
            return true;
        }
        if (current == null || current.isRemoved() || !current.isActive()) {
            CONTROLLERS.put(level, be);
            return true;
        }
        return false;
    }

    static void take(ServerLevel level, CelestialPedestalBlockEntity be) {
        CONTROLLERS.put(level, be);
    }

    static void release(ServerLevel level, CelestialPedestalBlockEntity be) {
        if (CONTROLLERS.get(level) == be) {
            CONTROLLERS.remove(level);
        }
    }

    static boolean controls(ServerLevel level, CelestialPedestalBlockEntity be) {
        return CONTROLLERS.get(level) == be;
    }

    public static BlockPos controllerPos(ServerLevel level) {
        CelestialPedestalBlockEntity be = CONTROLLERS.get(level);
        // Returns null when there is no controller or the controller has been removed. A removed
        // entry stays in the map until it is replaced or released.
        return be == null || be.isRemoved() ? null : be.getBlockPos();
    }
}
