/*
 * Keeps LitChunks in step with the advanced torches that are loaded. clearRemoved registers the
 * torch's chunk when the entity enters a level, and setRemoved unregisters it. The registered flag
 * pairs each add with at most one remove. On the client both steps remesh the area around the
 * torch. On the server the first load also queues a one-time legacy light cleanup of the chunk,
 * and that flag is saved so the cleanup does not repeat.
 */
package com.dalmetia.chronotorch.block.entity;

import com.dalmetia.chronotorch.DimensionRules;
import com.dalmetia.chronotorch.client.ClientHooks;
import com.dalmetia.chronotorch.light.LitChunks;
import com.dalmetia.chronotorch.registry.ModBlockEntities;
import com.dalmetia.chronotorch.util.ChunkPosCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class AdvancedTorchBlockEntity extends BlockEntity {

    private boolean legacyCleaned = false;
    private boolean registered = false;

    public AdvancedTorchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.advancedTorch(), pos, state);
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Without a level there is nowhere to register, so nothing happens.
        if (level != null) {
            onLoaded();
        }
    }

    @Override
    public void setRemoved() {
        onUnloaded();
        super.setRemoved();
    }

    private void onLoaded() {
        if (registered) {
            return;
        }
        // Torches in dimensions that DimensionRules rejects stay unregistered, so onUnloaded skips
        // them as well.
        if (!DimensionRules.ADVANCED_TORCH.allows(level)) {
            return;
        }
        registered = true;
        LitChunks.add(level, ChunkPosCompat.of(worldPosition));

        if (level.isClientSide()) {
            ClientHooks.remeshAround(level, worldPosition);
        } else if (level instanceof ServerLevel serverLevel && !legacyCleaned) {
            // The cleanup runs as a later server task. The check inside re-validates that the
            // torch still exists and that its position is still loaded at that time.
            serverLevel.getServer().execute(() -> {
                if (isRemoved() || !serverLevel.isLoaded(worldPosition)) {
                    return;
                }
                LegacyLightCleanup.clearChunk(serverLevel, ChunkPosCompat.of(worldPosition));
                // The flag is set only after the cleanup has run, and setChanged marks the entity
                // dirty so the flag is saved.
                legacyCleaned = true;
                setChanged();
            });
        }
    }

    private void onUnloaded() {
        // A torch that never registered has nothing to undo. Because registered is cleared below,
        // a repeated call cannot remove the chunk twice.
        if (!registered || level == null) {
            return;
        }
        registered = false;
        LitChunks.remove(level, ChunkPosCompat.of(worldPosition));
        if (level.isClientSide()) {
            ClientHooks.remeshAround(level, worldPosition);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("LegacyCleaned", legacyCleaned);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Saves without this key default to false, so the cleanup runs once for them.
        legacyCleaned = input.getBooleanOr("LegacyCleaned", false);
    }
}
