/*
 * Raises the block light value that LightEngine.getLightValue returns for positions inside a lit
 * chunk to the configured floor. The mixin caches its level's LitChunks state and re-fetches it
 * only when LitChunks.version() changes, or while no state has been found yet. The sky light
 * engine shares this hook but leaves at the instanceof check.
 */
package com.dalmetia.chronotorch.mixin;

import com.dalmetia.chronotorch.ChronoConfig;
import com.dalmetia.chronotorch.light.LitChunks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.BlockLightEngine;
import net.minecraft.world.level.lighting.LightEngine;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LightEngine.class)
public abstract class LightEngineMixin {

    /**
     * This is the engine's own chunk source, which is used to reach the level that keys the
     * LitChunks map.
     */
    @Shadow
    @Final
    protected LightChunkGetter chunkSource;

    @Unique
    private LitChunks.LitState chronotorch$state;
    /**
     * Starting at -1 guarantees a mismatch on the first call, because LitChunks.version starts at
     * 0 and only increases.
     */
    @Unique
    private int chronotorch$version = -1;

    /** One shared hook for BOTH block and sky light — instanceof dispatches per engine. */
    @Inject(method = "getLightValue(Lnet/minecraft/core/BlockPos;)I", at = @At("RETURN"), cancellable = true)
    private void chronotorch$liftBlockLight(BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        // Cheapest exits first: nothing lit anywhere, or not the block light engine.
        if (!LitChunks.anyLit() || !((Object) this instanceof BlockLightEngine)) {
            return;
        }

        int version = LitChunks.version();
        // A null state is retried on every call, so a level that gets its state later is picked up
        // even without a version change.
        if (chronotorch$version != version || chronotorch$state == null) {
            chronotorch$version = version;
            chronotorch$state = LitChunks.stateFor(chunkSource.getLevel());
        }
        LitChunks.LitState state = chronotorch$state;
        if (state == null || !state.isLit(pos.getX(), pos.getZ())) {
            return;
        }

        // The value only ever goes up. With a floor of 12, a returned 5 becomes 12, while a
        // returned 14 stays 14.
        int floor = ChronoConfig.get().advancedTorchLightLevel;
        if (cir.getReturnValueI() < floor) {
            cir.setReturnValue(floor);
        }
    }
}
