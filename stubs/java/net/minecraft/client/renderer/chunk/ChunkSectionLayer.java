// Stand-in for Minecraft (not the real thing): the render layers a block can be drawn in.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer { SOLID, CUTOUT, TRANSLUCENT }
