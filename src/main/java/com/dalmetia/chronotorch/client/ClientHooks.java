/*
 * Client-side helpers that open the Time Torch and Celestial Pedestal screens from their payloads,
 * send update payloads to the server through Fabric client networking, and queue chunk re-meshing
 * around a position. Every method is static and keeps no state, and each screen method replaces
 * whatever screen is currently shown.
 */
package com.dalmetia.chronotorch.client;

import com.dalmetia.chronotorch.client.screen.CelestialPedestalScreen;
import com.dalmetia.chronotorch.client.screen.TimeTorchScreen;
import com.dalmetia.chronotorch.network.OpenPedestalScreenPayload;
import com.dalmetia.chronotorch.network.OpenTimeTorchScreenPayload;
import com.dalmetia.chronotorch.network.UpdatePedestalPayload;
import com.dalmetia.chronotorch.network.UpdateTimeTorchPayload;
import com.dalmetia.chronotorch.util.ChunkPosCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Client-only entry points: opening screens, sending update payloads and re-meshing chunks.
 */
@Environment(EnvType.CLIENT)
public final class ClientHooks {
    private ClientHooks() {
    }

    public static void openScreen(OpenTimeTorchScreenPayload payload) {
        Minecraft.getInstance().gui.setScreen(new TimeTorchScreen(payload));
    }

    public static void openPedestalScreen(OpenPedestalScreenPayload payload) {
        Minecraft.getInstance().gui.setScreen(new CelestialPedestalScreen(payload));
    }

    public static void sendUpdate(UpdateTimeTorchPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void sendPedestalUpdate(UpdatePedestalPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void remeshAround(Level level, BlockPos pos) {
        // Only a client level has section meshes to rebuild, so on any other level the call does
        // nothing.
        if (level instanceof ClientLevel clientLevel) {
            ChunkPos chunk = ChunkPosCompat.of(pos);
            int cx = ChunkPosCompat.x(chunk);
            int cz = ChunkPosCompat.z(chunk);
            int minY = clientLevel.getMinSectionY();
            // The section range passed below is inclusive, so the top section is one less than min
            // plus count; with a min section of -4 and 24 sections, maxY is 19.
            int maxY = minY + clientLevel.getSectionsCount() - 1;
            // Marks a 3x3 block of chunk columns over every section height, so meshes of the
            // neighbouring chunks beside the position also rebuild. For a position in chunk (5,
            // -2), sections from (4, minY, -3) to (6, maxY, -1) are marked.
            clientLevel.setSectionRangeDirty(cx - 1, minY, cz - 1, cx + 1, maxY, cz + 1);
        }
    }
}
