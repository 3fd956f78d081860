/*
 * Carries the time torch settings a client edited back to the server. It has the same first six
 * fields, in the same wire order, as OpenTimeTorchScreenPayload, without that payload's limit
 * values. ModNetworking passes these values to the torch only after its distance and
 * loaded-position checks.
 */
package com.dalmetia.chronotorch.network;

import com.dalmetia.chronotorch.ChronoTorch;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record UpdateTimeTorchPayload(
        BlockPos pos,
        int xzRange,
        int yRange,
        int speed,
        int redstoneMode,
        boolean showArea
) implements CustomPacketPayload {
    public static final Identifier ID = ChronoTorch.id("update_time_torch");
    public static final CustomPacketPayload.Type<UpdateTimeTorchPayload> TYPE = new CustomPacketPayload.Type<>(ID);
    /**
     * Only the server side receives this codec's output, through the receiver registered in
     * ModNetworking.init.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateTimeTorchPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.write(buf), buf -> read(buf));

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeVarInt(xzRange);
        buf.writeVarInt(yRange);
        buf.writeVarInt(speed);
        buf.writeVarInt(redstoneMode);
        // The boolean is last, so read takes it after the four varints.
        buf.writeBoolean(showArea);
    }

    public static UpdateTimeTorchPayload read(FriendlyByteBuf buf) {
        // The arguments are evaluated left to right, so each read lines up with the matching write
        // above.
        return new UpdateTimeTorchPayload(
                buf.readBlockPos(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readBoolean()
        );
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
