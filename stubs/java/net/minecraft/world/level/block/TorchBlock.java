// Stand-in for Minecraft (not the real thing): a standing torch.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleOptions;

public class TorchBlock extends Block {
    protected final ParticleOptions flameParticle;

    public TorchBlock(ParticleOptions flameParticle, Properties properties) {
        super(properties);
        this.flameParticle = flameParticle;
    }
}
