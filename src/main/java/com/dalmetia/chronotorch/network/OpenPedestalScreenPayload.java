/*
 * Carries a pedestal's current settings from the server to the client so the pedestal screen can
 * open with them. The codec routes through write and read, which must handle the fields in the
 * same order: the position, four varints, and finally the controller flag.
 */
package com.dalmetia.chronotorch.network;

import com.dalmetia.chronotorch.ChronoTorch;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenPedestalScreenPayload(
        BlockPos pos,
        int dayMinutes,
        int nightMinutes,
        int skyMode,
        int weather,
        boolean controller
) implements CustomPacketPayload {
    public static final Identifier ID = ChronoTorch.id("open_pedestal_screen");
    public static final CustomPacketPayload.Type<OpenPedestalScreenPayload> TYPE = new CustomPacketPayload.Type<>(ID);
    /**
     * StreamCodec.of takes the encoder first and the decoder second, and here both delegate to the
     * record's own methods.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPedestalScreenPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.write(buf), buf -> read(buf));

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeVarInt(dayMinutes);
        buf.writeVarInt(nightMinutes);
        buf.writeVarInt(skyMode);
        buf.writeVarInt(weather);
        // The boolean comes last, so read must take it after the four varints.
        buf.writeBoolean(controller);
    }

    public static OpenPedestalScreenPayload read(FriendlyByteBuf buf) {
        // The constructor arguments are evaluated left to right, which matches the order of the
        // writes.
        return new OpenPedestalScreenPayload(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readVarInt(), buf.readBoolean());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
