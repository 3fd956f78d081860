// Stand-in for Minecraft (not the real thing): a particle kind.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
