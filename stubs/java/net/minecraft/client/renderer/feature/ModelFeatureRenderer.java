// Stand-in for Minecraft (not the real thing): holds the block-breaking overlay type renderers are handed.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {}

    /** How far a block is broken; the stand-in never breaks blocks, so it is always null. */
    public static final class CrumblingOverlay {
    }
}
