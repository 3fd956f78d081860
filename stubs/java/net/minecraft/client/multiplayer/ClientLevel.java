// Stand-in for Minecraft (not the real thing): the client's copy of a dimension; remembers which render sections were marked dirty.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final ClockManager clockManager = new ClockManager();
    private final Set<String> dirtySections = new HashSet<>();

    public ClientLevel(ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, true);
    }

    @Override
    public ClockManager clockManager() { return clockManager; }

    /** Marks every render section in the box (section coordinates, inclusive) for re-meshing. */
    public void setSectionRangeDirty(int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) dirtySections.add(x + "," + y + "," + z);
    }

    /** Sections marked dirty since the last call, as "x,y,z"; the re-mesh takes them. */
    public Set<String> takeDirtySections() {
        Set<String> taken = new HashSet<>(dirtySections);
        dirtySections.clear();
        return taken;
    }
}
