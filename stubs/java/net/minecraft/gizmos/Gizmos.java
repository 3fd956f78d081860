// Stand-in for Minecraft (not the real thing): debug shapes drawn this frame; the last whole frame's cuboids can be read back.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Gizmos {
    private static List<Cuboid> current = new ArrayList<>();
    private static List<Cuboid> lastFrame = List.of();

    private Gizmos() {}

    public static void cuboid(AABB box, GizmoStyle style) { current.add(new Cuboid(box, style)); }

    public static void beginFrame() { current = new ArrayList<>(); }

    public static void endFrame() { lastFrame = List.copyOf(current); }

    public static List<Cuboid> lastFrame() { return lastFrame; }

    public record Cuboid(AABB box, GizmoStyle style) {
    }
}
