// Stand-in for Minecraft (not the real thing): how a debug shape is drawn: outline colour and width, fill colour.
package net.minecraft.gizmos;

public record GizmoStyle(int stroke, float strokeWidth, int fill) {
    public static GizmoStyle strokeAndFill(int stroke, float strokeWidth, int fill) { return new GizmoStyle(stroke, strokeWidth, fill); }
}
