/*
 * Drives a started game through typed commands to check the time torch: it places the torch, opens
 * its screen with /use, works the controls by clicks and keys, then reads the block entity on the
 * server and in the client level. One test checks that settings change only at Done and then match
 * on both sides. Another compares furnaces and wheat inside and outside the box at speed 4, then
 * under redstone power. The last reads the drawn box back from /gizmos.
 */
package com.dalmetia.chronotorch.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalmetia.chronotorch.TestGame;
import com.dalmetia.chronotorch.client.screen.TimeTorchScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

/** The time torch from the start: its settings screen, the acceleration and the area outline. */
class TimeTorchTest {
    /** The screen's controls on the 320 x 256 GUI: speed, area, height sliders, redstone dial, outline, Done. */
    static final int SPEED_Y = 70, AREA_Y = 96, HEIGHT_Y = 122, REDSTONE_Y = 148, OUTLINE_Y = 174, DONE_Y = 214;

    static String run(Main game, String... lines) {
        return TestGame.run(game, lines);
    }

    static TimeTorchBlockEntity torch(Main game, int x, int y, int z) {
        return (TimeTorchBlockEntity) game.server().overworld().getBlockEntity(new BlockPos(x, y, z));
    }

    static int cook(Main game, int x, int y, int z) {
        return ((FurnaceBlockEntity) game.server().overworld().getBlockEntity(new BlockPos(x, y, z))).getCookTime();
    }

    static int age(Main game, int x, int y, int z) {
        return game.server().overworld().getBlockState(new BlockPos(x, y, z)).getValue(CropBlock.AGE);
    }

    /**
     * Same order as the screen's speed, area, height and redstone labels plus the outline toggle,
     * so a whole state compares in one assertion.
     */
    static List<Object> values(TimeTorchBlockEntity t) {
        return List.of(t.getXzRange(), t.getYRange(), t.getSpeed(), t.getRedstoneMode(), t.isShowArea());
    }

    @Test
    void useOpensScreenWhoseControlsAreSavedOnceAndFollowedByTheClient() {
        Main game = TestGame.start();
        run(game, "/setblock 0 64 0 chronotorch:wall_time_torch[facing=north]", "/use 0 64 0");
        TimeTorchScreen screen = assertInstanceOf(TimeTorchScreen.class, game.client().gui.getScreen());
        // Three right presses take speed from 1 to 4, the drag leaves area at 2 (5x5), one height
        // click gives 2 (5 blocks), two redstone clicks go from mode 0 to 2, and one outline click
        // turns it on.
        String out = run(game, "/click 132 " + SPEED_Y, "/key right", "/key right", "/key right",
                "/click 132 " + AREA_Y, "/drag 166 " + AREA_Y, "/release 166 " + AREA_Y,
                "/click 166 " + HEIGHT_Y, "/click 200 " + REDSTONE_Y, "/click 200 " + REDSTONE_Y,
                "/click 200 " + OUTLINE_Y, "/screenshot target/time-torch-screen.png");
        assertTrue(out.contains("Saved TimeTorchScreen"), out);
        assertEquals(List.of("x4", "5x5", "5 blocks", "On when powered", "Show area", "Done"),
                screen.children().stream().map(w -> w.getMessage().getString()).toList());
        // The changes stay in the open screen; the server's torch still holds the defaults.
        assertEquals(List.of(1, 1, 1, 0, false), values(torch(game, 0, 64, 0)), "nothing is sent before Done");

        run(game, "/click 160 " + DONE_Y);
        assertNull(game.client().gui.getScreen());
        List<Object> set = List.of(2, 2, 4, 2, true);
        assertEquals(set, values(torch(game, 0, 64, 0)));
        // The client level's copy must match as well, so the values reached both sides.
        assertEquals(set, values((TimeTorchBlockEntity) game.client().level.getBlockEntity(new BlockPos(0, 64, 0))));

        // A second close of the same screen sends nothing more.
        torch(game, 0, 64, 0).applyClientValues(game.player(), 1, 1, 1, 0, false);
        // The server values were just reset to the defaults, so a second send of 2, 2, 4, 2, true
        // would show up after the tick below.
        screen.onClose();
        run(game, "/tick step 1");
        assertEquals(List.of(1, 1, 1, 0, false), values(torch(game, 0, 64, 0)));
    }

    @Test
    void speedFourRunsTheBoxAheadAndPowerStopsItWhenOffWhenPowered() {
        Main game = TestGame.start();
        run(game, "/setblock 0 64 0 chronotorch:time_torch", "/setblock 1 64 0 minecraft:wheat",
                "/setblock 0 64 1 minecraft:furnace", "/setblock 10 64 0 minecraft:wheat", "/setblock 10 64 1 minecraft:furnace",
                "/use 0 64 0", "/click 132 " + SPEED_Y, "/key right", "/key right", "/key right", "/key escape",
                "/tick step 200");
        // At speed 4 the furnace inside the box advances four times per game tick, so 200 ticks
        // give 800, against 200 for the furnace at x = 10 outside the box.
        assertEquals(800, cook(game, 0, 64, 1));
        assertEquals(200, cook(game, 10, 64, 1));
        // Crop growth is random, so only the order of the two ages is checked.
        assertTrue(age(game, 1, 64, 0) > age(game, 10, 64, 0));

        // One click takes the redstone mode from 0 to 1, and the block at -1 64 0 powers the
        // torch.
        run(game, "/setblock -1 64 0 minecraft:redstone_block", "/use 0 64 0", "/click 200 " + REDSTONE_Y, "/key escape",
                "/tick step 20");
        // Only the furnace's own ticks count now: 800 + 20 = 820.
        assertEquals(820, cook(game, 0, 64, 1));
    }

    @Test
    void showAreaOutlinesTheBoxAndHidingItDrawsNone() {
        Main game = TestGame.start();
        run(game, "/setblock 0 64 0 chronotorch:time_torch", "/use 0 64 0", "/click 166 " + AREA_Y,
                "/click 200 " + OUTLINE_Y, "/key escape");
        // Area 2 covers x and z from -2 to 2, so the box runs from -2.0 to 3.0. Height stays 1, so
        // y runs from 63.0 to 66.0 around the torch at 64.
        assertEquals("1 cuboid(s)\nAABB[minX=-2.0, minY=63.0, minZ=-2.0, maxX=3.0, maxY=66.0, maxZ=3.0]\n", run(game, "/gizmos"));

        run(game, "/use 0 64 0", "/click 200 " + OUTLINE_Y, "/key escape");
        assertEquals("0 cuboid(s)\n", run(game, "/gizmos"));
    }
}
