/*
 * Checks how the server clamps time torch settings, both when they arrive in a payload and when
 * they load from saved data. Also checks the byte layout of the two torch payloads. values() gives
 * xz range, y range, speed, redstone mode and the flag, in that order. restore puts the default
 * config back after each test.
 */
package com.dalmetia.chronotorch.block.entity;

import static com.dalmetia.chronotorch.block.entity.TimeTorchTest.run;
import static com.dalmetia.chronotorch.block.entity.TimeTorchTest.torch;
import static com.dalmetia.chronotorch.block.entity.TimeTorchTest.values;
import static com.dalmetia.chronotorch.block.entity.TimeTorchRulesTest.config;
import static com.dalmetia.chronotorch.block.entity.TimeTorchRulesTest.send;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalmetia.chronotorch.ChronoConfig;
import com.dalmetia.chronotorch.TestGame;
import com.dalmetia.chronotorch.network.OpenTimeTorchScreenPayload;
import com.dalmetia.chronotorch.network.UpdateTimeTorchPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/** The settings screen's branches: the server's clamps, the saved data and the payloads on the wire. */
class TimeTorchSettingsTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @AfterEach
    void restore() throws IOException {
        Files.writeString(ChronoConfig.file(), "{}");
        ChronoConfig.load();
    }

    @Test
    void updatesClampToTheUnlocksAndTheConfigButKeepWhatIsSet() throws IOException {
        Main game = TestGame.start();
        run(game, "/setblock 0 64 0 chronotorch:time_torch", "/setblock 0 64 20 chronotorch:time_torch");
        // Before any unlock the caps are the start values: xz 5 becomes 2, y 4 becomes 1 and speed
        // 10 becomes 3, while mode 9 clamps to 2.
        config(game, "{\"timeTorchStartSpeed\": 3, \"timeTorchStartRange\": 2, \"timeTorchStartYRange\": 1}");
        send(game, POS, 5, 4, 10, 9);
        assertEquals(List.of(2, 1, 3, 2, false), values(torch(game, 0, 64, 0)), "to the unlocks");
        send(game, POS, -1, -1, 0, -4);
        // Ranges and mode floor at 0 and speed at 1.
        assertEquals(List.of(0, 0, 1, 0, false), values(torch(game, 0, 64, 0)), "to the floors");

        config(game, "{}");
        send(game, POS, 6, 5, 6, 0);
        config(game, "{\"timeTorchStartSpeed\": 3, \"timeTorchStartRange\": 2, \"timeTorchStartYRange\": 1}");
        send(game, POS, 7, 7, 7, 0);
        // Each cap is the larger of the unlock cap and the current value, so 7/7/7 falls back to
        // the 6/5/6 already set.
        assertEquals(List.of(6, 5, 6, 0, false), values(torch(game, 0, 64, 0)), "what is set stays reachable");
        config(game, "{\"timeTorchStartSpeed\": 3, \"timeTorchMaxSpeed\": 4, \"timeTorchMaxRange\": 3}");
        send(game, POS, 6, 5, 6, 0);
        // Config maxima override kept values: xz 6 becomes 3 and speed 6 becomes 4, while y stays
        // 5 because no y ceiling is given.
        assertEquals(List.of(3, 5, 4, 0, false), values(torch(game, 0, 64, 0)), "the config wins");

        send(game, new BlockPos(0, 64, 20), 2, 2, 2, 1);
        // The torch at z 20 is too far from the player to edit, so it keeps a fresh torch's
        // values.
        assertEquals(List.of(1, 1, 1, 0, false), values(torch(game, 0, 64, 20)), "too far to edit");
    }

    @Test
    void savedDataLoadsBackAndIsClampedToTheConfig() throws IOException {
        Main game = TestGame.start();
        run(game, "/setblock 0 64 0 chronotorch:time_torch", "/setblock 2 64 0 chronotorch:time_torch");
        torch(game, 0, 64, 0).applyClientValues(game.player(), 3, 2, 7, 1, true);
        CompoundTag saved = torch(game, 0, 64, 0).saveWithoutMetadata(null);
        TimeTorchBlockEntity other = torch(game, 2, 64, 0);
        other.loadWithComponents(saved, null);
        assertEquals(List.of(3, 2, 7, 1, true), values(other));

        config(game, "{\"timeTorchMaxSpeed\": 5, \"timeTorchMaxRange\": 2}");
        other.loadWithComponents(saved, null);
        // Reloaded under max speed 5 and range 2, speed 7 becomes 5 and xz 3 becomes 2.
        assertEquals(List.of(2, 2, 5, 1, true), values(other));
        CompoundTag odd = new CompoundTag();
        odd.putInt("XZRange", -5);
        odd.putInt("Speed", 999);
        odd.putInt("RedstoneMode", 9);
        other.loadWithComponents(odd, null);
        // XZRange -5 becomes 0, Speed 999 becomes 5 and mode 9 becomes 2. The missing YRange and
        // flag take fresh values, 1 and false.
        assertEquals(List.of(0, 1, 5, 2, false), values(other), "out of range, and missing keys as a fresh torch");
    }

    @Test
    void payloadsCrossTheWireInTheirFieldOrder() {
        TestGame.start();
        PayloadTypeRegistry clientbound = PayloadTypeRegistry.clientboundPlay();
        OpenTimeTorchScreenPayload open = new OpenTimeTorchScreenPayload(new BlockPos(1, -2, 3), 4, 5, 6, 2, true, 7, 8, 9, 10, 11, 12);
        // The position takes the first 8 bytes; each small int then takes one byte, and true is 1.
        byte[] bytes = clientbound.encode(open);
        assertEquals(open, clientbound.decode(OpenTimeTorchScreenPayload.ID, bytes));
        // After the 8-byte position: the settings, the show-area flag, then the player's and the global limits.
        assertArrayEquals(new byte[] {4, 5, 6, 2, 1, 7, 8, 9, 10, 11, 12}, Arrays.copyOfRange(bytes, 8, bytes.length));

        PayloadTypeRegistry serverbound = PayloadTypeRegistry.serverboundPlay();
        UpdateTimeTorchPayload update = new UpdateTimeTorchPayload(new BlockPos(-4, 70, 9), 3, 2, 300, 1, true);
        bytes = serverbound.encode(update);
        assertEquals(update, serverbound.decode(UpdateTimeTorchPayload.ID, bytes));
        // Speed 300 takes two bytes in variable-length form: its low seven bits 0x2C with the
        // continuation bit give 0xAC, and 300 >> 7 gives 2.
        assertArrayEquals(new byte[] {3, 2, (byte) 0xAC, 2, 1, 1}, Arrays.copyOfRange(bytes, 8, bytes.length));
    }
}
