// Stand-in for Minecraft (not the real thing): the outcome of a player's interaction.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
