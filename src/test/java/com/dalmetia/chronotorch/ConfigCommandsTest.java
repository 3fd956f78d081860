/*
 * Tests the config file round trip: the file is written, ChronoConfig loads it, and the result is
 * read back from both the object and the file. The tests cover that every option is written, that
 * out-of-range values are clamped and saved back, and that a broken file falls back to defaults
 * without being overwritten. They also check that the command tree is hidden below op level two.
 * Starting the game once before all tests and deleting the file after each one keeps every test on
 * a known starting file.
 */
package com.dalmetia.chronotorch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/** The config file and /chronotorch reload. */
class ConfigCommandsTest {

    static Path file() {
        // The tests rely on this being the same file that ChronoConfig.load reads and writes.
        return TestGame.DIR.resolve("config/chronotorch.json");
    }

    /** Writes the file and loads it, as a hand edit and /chronotorch reload do. */
    static ChronoConfig load(String json) throws Exception {
        Files.writeString(file(), json);
        ChronoConfig.load();
        return ChronoConfig.get();
    }

    /** The mod is loaded, so the config lives in the test game folder. */
    @BeforeAll
    static void loadMod() {
        TestGame.start();
    }

    /** Other tests see the defaults again. */
    @AfterEach
    void restoreDefaults() throws Exception {
        Files.deleteIfExists(file());
        ChronoConfig.load();
    }

    @Test
    void reloadCommandReadsAHandEditClampsItAndWritesItBack() throws Exception {
        Main game = TestGame.start();
        // Starting the game writes a full default file, and 17 keys means every option appears.
        JsonObject written = JsonParser.parseString(Files.readString(file())).getAsJsonObject();
        assertEquals(17, written.size(), "every option is written: " + written.keySet());
        // These plain string replacements depend on the default file's exact spacing of key,
        // colon, one space and value. With any other formatting they would silently change
        // nothing.
        Files.writeString(file(), Files.readString(file())
                .replace("\"timeTorchMaxSpeed\": 32", "\"timeTorchMaxSpeed\": 5000")
                .replace("\"timeTorchWhitelistOnly\": false", "\"timeTorchWhitelistOnly\": true")
                .replace("\"advancedTorchLightLevel\": 14", "\"advancedTorchLightLevel\": 9"));
        // 5000 clamps to the 1024 ceiling. The reply lists max speed, max range, mode and light
        // level in that order, and the clamped 1024 is also written back to the file.
        assertEquals("ChronoTorch config reloaded: max speed x1024, max range 8, whitelist mode, advanced torch light 9\n",
                TestGame.run(game, "/chronotorch reload"));
        assertTrue(Files.readString(file()).contains("\"timeTorchMaxSpeed\": 1024"));
    }

    @Test
    void sanitizeClampsEachOptionAndKeepsTheStartMarker() throws Exception {
        ChronoConfig c = load("""
                {"timeTorchMaxRange": 0, "timeTorchMaxYRange": 99, "timeTorchMaxSpeed": 1,
                 "timeTorchStartSpeed": 0, "timeTorchStartRange": 40, "timeTorchStartYRange": -5,
                 "randomTickChanceAtMaxSpeed": 2.5, "advancedTorchLightLevel": 0,
                 "timeTorchBlacklistedBlocks": null, "timeTorchBlacklistedBlockEntities": null,
                 "timeTorchWhitelistedBlocks": null, "timeTorchWhitelistedBlockEntities": null,
                 "timeTorchAllowedDimensions": null, "timeTorchDeniedDimensions": null,
                 "advancedTorchAllowedDimensions": null, "advancedTorchDeniedDimensions": null}""");
        // Max range 0 rises to 1, max Y range 99 falls to 32, and max speed 1 rises to 2.
        assertEquals(List.of(1, 32, 2), List.of(c.timeTorchMaxRange, c.timeTorchMaxYRange, c.timeTorchMaxSpeed));
        // Start values clamp against the clamped maxima; a negative one stays the "same as max" marker.
        assertEquals(List.of(1, 1, -5), List.of(c.timeTorchStartSpeed, c.timeTorchStartRange, c.timeTorchStartYRange));
        // A chance of 2.5 caps at 1.0, and light level 0 rises to 1.
        assertEquals(1.0, c.randomTickChanceAtMaxSpeed);
        assertEquals(1, c.advancedTorchLightLevel);
        // Each null list becomes an empty list and is written back as [].
        for (List<String> list : List.of(c.timeTorchBlacklistedBlocks, c.timeTorchBlacklistedBlockEntities,
                c.timeTorchWhitelistedBlocks, c.timeTorchWhitelistedBlockEntities, c.timeTorchAllowedDimensions,
                c.timeTorchDeniedDimensions, c.advancedTorchAllowedDimensions, c.advancedTorchDeniedDimensions)) {
            assertEquals(List.of(), list);
        }
        String back = Files.readString(file());
        assertTrue(back.contains("\"timeTorchMaxRange\": 1") && back.contains("\"timeTorchBlacklistedBlocks\": []"), back);

        c = load("""
                {"timeTorchMaxSpeed": 5000, "timeTorchStartSpeed": 2000, "timeTorchStartRange": 0,
                 "randomTickChanceAtMaxSpeed": -1, "advancedTorchLightLevel": 20, "timeTorchMaxRange": 12}""");
        // Max speed 5000 clamps to 1024, and start speed 2000 then clamps against that 1024. Start
        // range 0 is kept, and light 20 caps at 15.
        assertEquals(List.of(1024, 1024, 0, 12, 15), List.of(c.timeTorchMaxSpeed, c.timeTorchStartSpeed,
                c.timeTorchStartRange, c.timeTorchMaxRange, c.advancedTorchLightLevel));
        // A negative chance must land somewhere in 0..1; the test does not fix which end.
        assertTrue(c.randomTickChanceAtMaxSpeed >= 0.0 && c.randomTickChanceAtMaxSpeed <= 1.0);
        // A value already in range passes through unchanged.
        assertEquals(0.25, load("{\"randomTickChanceAtMaxSpeed\": 0.25}").randomTickChanceAtMaxSpeed);
    }

    @Test
    void brokenFileRunsOnDefaultsAndIsKept() throws Exception {
        // This JSON is unterminated, so the load keeps the defaults 32, -1 and 14 instead of the
        // partial 12.
        ChronoConfig c = load("{ \"timeTorchMaxSpeed\": 12, ");
        assertEquals(32, c.timeTorchMaxSpeed);
        assertEquals("{ \"timeTorchMaxSpeed\": 12, ", Files.readString(file()), "the hand edit is not written over");
        assertEquals(-1, c.timeTorchStartSpeed);
        assertEquals(14, c.advancedTorchLightLevel);
        // An empty file also loads as defaults.
        assertEquals(32, load("").timeTorchMaxSpeed);
    }

    @Test
    void commandTreeNeedsOpLevelTwo() throws Exception {
        Main game = TestGame.start();
        // generation counts completed reloads, so a change shows that the reload command actually
        // ran.
        int before = ChronoConfig.generation();
        for (int level : new int[] {0, 1, 2}) {
            ServerPlayer player = game.server().addPlayer("Op" + level, level, new BlockPos(0, 64, 0));
            for (String command : List.of("/chronotorch reload", "/chronotorch unlocks", "/chronotorch limits Dev")) {
                List<String> out = new ArrayList<>();
                // Every message sent back to this source is collected, so a denied command's error
                // text can be compared exactly.
                int result = game.server().getCommands().performPrefixedCommand(
                        game.server().createCommandSourceStack(player, m -> out.add(m.getString())), command);
                // Below level 2 the command tree is not visible to the player. The dispatcher
                // reports it as unknown and returns 0.
                if (level < 2) {
                    assertEquals(List.of("Unknown or incomplete command: " + command.substring(1)), out, command);
                    assertEquals(0, result);
                } else {
                    // Each of the three commands has its own reply prefix. Only reload bumps the
                    // generation, once per level-2 run.
                    assertTrue(out.get(0).startsWith(command.endsWith("Dev") ? "Dev may use" : command.endsWith("reload")
                            ? "ChronoTorch config reloaded" : "0 unlock step(s)"), out.toString());
                }
            }
            assertEquals(level < 2 ? before : before + 1, ChronoConfig.generation(), "config reloaded by level " + level);
        }
    }
}
