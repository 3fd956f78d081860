// Stand-in for Minecraft (not the real thing): where renderers submit what they draw (the stand-in's gizmos go through Gizmos).
package net.minecraft.client.renderer;

public final class SubmitNodeCollector {
}
