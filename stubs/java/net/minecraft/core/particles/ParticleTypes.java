// Stand-in for Minecraft (not the real thing): the particle kinds the torches name (the stand-in draws no particles).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions FLAME = new ParticleOptions() {};
    public static final ParticleOptions WITCH = new ParticleOptions() {};

    private ParticleTypes() {}
}
