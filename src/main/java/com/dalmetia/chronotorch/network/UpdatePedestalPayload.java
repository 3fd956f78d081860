/*
 * Carries the pedestal settings a client has chosen back to the server, where ModNetworking checks
 * the position before applying them. Unlike the other fields, setTime uses a fixed four-byte int
 * rather than a varint. write and read must therefore both use the int form for it, or the last
 * field is misread.
 */
package com.dalmetia.chronotorch.network;

import com.dalmetia.chronotorch.ChronoTorch;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record UpdatePedestalPayload(
        BlockPos pos,
        int dayMinutes,
        int nightMinutes,
        int skyMode,
        int weather,
        int setTime
) implements CustomPacketPayload {
    public static final Identifier ID = ChronoTorch.id("update_pedestal");
    public static final CustomPacketPayload.Type<UpdatePedestalPayload> TYPE = new CustomPacketPayload.Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdatePedestalPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.write(buf), buf -> read(buf));

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeVarInt(dayMinutes);
        buf.writeVarInt(nightMinutes);
        buf.writeVarInt(skyMode);
        buf.writeVarInt(weather);
        // writeInt always takes four bytes, whereas a negative varint would take five.
        buf.writeInt(setTime);
    }

    public static UpdatePedestalPayload read(FriendlyByteBuf buf) {
        // readInt must pair with writeInt above, because reading this field as a varint would
        // consume the wrong number of bytes.
        return new UpdatePedestalPayload(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readVarInt(), buf.readInt());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
