/*
 * Registers the mod's four custom payloads, with the screen-opening ones going to clients and the
 * update ones coming from clients. It also installs server receivers for the two update payloads.
 * Each receiver passes the sending player and payload to a handler. The handler checks that the
 * target position is near the player and loaded, then passes the values to the block entity found
 * there, if it is of the expected type. The send methods push screen-opening payloads to a single
 * player.
 */
package com.dalmetia.chronotorch.network;

import com.dalmetia.chronotorch.block.entity.CelestialPedestalBlockEntity;
import com.dalmetia.chronotorch.block.entity.TimeTorchBlockEntity;
import com.dalmetia.chronotorch.util.PlayerCompat;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ModNetworking {
    /**
     * closerThan compares distance strictly, so a target exactly 12 blocks from the player's block
     * position is rejected.
     */
    private static final double MAX_EDIT_DISTANCE = 12.0D;

    private ModNetworking() {
    }

    /**
     * The payload types are registered before the receivers that refer to them. The receivers get
     * the sender through context.player().
     */
    public static void init() {
        PayloadTypeRegistry.clientboundPlay()
                .register(OpenTimeTorchScreenPayload.TYPE, OpenTimeTorchScreenPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay()
                .register(UpdateTimeTorchPayload.TYPE, UpdateTimeTorchPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay()
                .register(OpenPedestalScreenPayload.TYPE, OpenPedestalScreenPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay()
                .register(UpdatePedestalPayload.TYPE, UpdatePedestalPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(UpdateTimeTorchPayload.TYPE, (payload, context) ->
                apply(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(UpdatePedestalPayload.TYPE, (payload, context) ->
                applyPedestal(context.player(), payload));
    }

    public static void sendOpenScreen(ServerPlayer player, OpenTimeTorchScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendOpenPedestalScreen(ServerPlayer player, OpenPedestalScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    private static void applyPedestal(ServerPlayer player, UpdatePedestalPayload payload) {
        ServerLevel level = PlayerCompat.level(player);
        BlockPos pos = payload.pos();
        // The distance is measured from the player's block position, not from their exact
        // position.
        if (!player.blockPosition().closerThan(pos, MAX_EDIT_DISTANCE)) {
            return;
        }
        // This ensures the block entity lookup below only touches positions that are already
        // loaded.
        if (!level.isLoaded(pos)) {
            return;
        }
        // If a different block entity or none is at the position, the payload is silently dropped.
        if (level.getBlockEntity(pos) instanceof CelestialPedestalBlockEntity pedestal) {
            pedestal.applyClientValues(player, payload.dayMinutes(), payload.nightMinutes(),
                    payload.skyMode(), payload.weather(), payload.setTime());
        }
    }

    private static void apply(ServerPlayer player, UpdateTimeTorchPayload payload) {
        ServerLevel level = PlayerCompat.level(player);
        BlockPos pos = payload.pos();
        if (!player.blockPosition().closerThan(pos, MAX_EDIT_DISTANCE)) {
            return;
        }
        if (!level.isLoaded(pos)) {
            return;
        }
        // As with the pedestal, any other block entity at this position ignores the update.
        if (level.getBlockEntity(pos) instanceof TimeTorchBlockEntity torch) {
            torch.applyClientValues(player, payload.xzRange(), payload.yRange(), payload.speed(),
                    payload.redstoneMode(), payload.showArea());
        }
    }
}
