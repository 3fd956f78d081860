// Stand-in for Minecraft (not the real thing): the two kinds of light.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
