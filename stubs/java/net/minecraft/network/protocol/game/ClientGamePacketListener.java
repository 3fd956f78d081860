// Stand-in for Minecraft (not the real thing): the client side of the play connection.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface ClientGamePacketListener {
    void handleBlockUpdate(ResourceKey<Level> dimension, BlockPos pos, BlockState state);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
