/*
 * Sends a time torch's position and current settings to the client, together with two sets of
 * limits: one set for this torch and one global set, presumably for bounding the screen's
 * controls. write and read must agree field by field. The showArea boolean sits between
 * redstoneMode and maxRange, and every other number is a varint. If the boolean moved on only one
 * side, every later field would decode from the wrong bytes.
 */
package com.dalmetia.chronotorch.network;

import com.dalmetia.chronotorch.ChronoTorch;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenTimeTorchScreenPayload(
        BlockPos pos,
        int xzRange,
        int yRange,
        int speed,
        int redstoneMode,
        boolean showArea,
        int maxRange,
        int maxYRange,
        int maxSpeed,
        int globalMaxRange,
        int globalMaxYRange,
        int globalMaxSpeed
) implements CustomPacketPayload {
    public static final Identifier ID = ChronoTorch.id("open_time_torch_screen");
    public static final CustomPacketPayload.Type<OpenTimeTorchScreenPayload> TYPE = new CustomPacketPayload.Type<>(ID);
    /**
     * This is used for registration in both directions by ModNetworking.init, but only sent from
     * server to client.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenTimeTorchScreenPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.write(buf), buf -> read(buf));

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeVarInt(xzRange);
        buf.writeVarInt(yRange);
        buf.writeVarInt(speed);
        buf.writeVarInt(redstoneMode);
        // The single boolean splits the current settings from the six limit values that follow it.
        buf.writeBoolean(showArea);
        buf.writeVarInt(maxRange);
        buf.writeVarInt(maxYRange);
        buf.writeVarInt(maxSpeed);
        buf.writeVarInt(globalMaxRange);
        buf.writeVarInt(globalMaxYRange);
        buf.writeVarInt(globalMaxSpeed);
    }

    /**
     * This reads the fields in exactly the order write emits them. The first five fields are
     * current values, the next three are this torch's maximums, and the last three are the global
     * maximums.
     */
    public static OpenTimeTorchScreenPayload read(FriendlyByteBuf buf) {
        return new OpenTimeTorchScreenPayload(
                buf.readBlockPos(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readBoolean(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt()
        );
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
