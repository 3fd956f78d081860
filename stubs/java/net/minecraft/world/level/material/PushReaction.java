// Stand-in for Minecraft (not the real thing): how a piston treats a block.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY }
