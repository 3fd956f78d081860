/*
 * Places celestial pedestals in the shared test game and drives them two ways: through the client
 * screen, with console lines such as /click, /scroll and /drag, or directly through
 * applyClientValues. It then checks the server clock, the weather, the lit state and the saved
 * data. Later tests cover the pacing arithmetic, hold modes, forced weather, the
 * one-controller-per-level rule seen through DayNightDriver, and length snapping with clamping on
 * load.
 */
package com.dalmetia.chronotorch.block.entity;

import static com.dalmetia.chronotorch.block.entity.CelestialPedestalBlockEntity.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.dalmetia.chronotorch.TestGame;
import com.dalmetia.chronotorch.client.screen.CelestialPedestalScreen;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/** The pedestal screen and the time and weather it drives, then the rules they rest on. */
class CelestialPedestalTest {
    // Screen points (GUI 320 x 256, panel at 42, 6): the day "+" box, the night pill, the sky and
    // weather segments, the dial's top (noon) and right (sunset).
    private static final String DAY_PLUS = "144 179", NIGHT_PILL = "230 179", DAY_PILL = "110 179";
    /**
     * Each point is an "x y" string appended to /click, /scroll, /drag or /release.
     */
    private static final String NIGHT_SEGMENT = "233 161", STORM_SEGMENT = "242 207", DIAL_TOP = "160 44", DIAL_RIGHT = "200 84";

    private static String run(Main game, String... lines) { return TestGame.run(game, lines); }

    /**
     * Places the block with a command and reads back its block entity; the cast relies on the
     * setblock having succeeded.
     */
    private static CelestialPedestalBlockEntity place(Main game, int x) {
        run(game, "/setblock " + x + " 64 0 chronotorch:celestial_pedestal");
        return (CelestialPedestalBlockEntity) level(game).getBlockEntity(new BlockPos(x, 64, 0));
    }

    private static ServerLevel level(Main game) { return game.server().overworld(); }

    /**
     * Both helpers use the dimension's default clock in ticks; setClock needs that clock to exist,
     * or orElseThrow throws.
     */
    private static long clock(Main game) { return level(game).getDefaultClockTime(); }

    private static void setClock(Main game, long ticks) {
        level(game).clockManager().setTotalTicks(level(game).dimensionType().defaultClock().orElseThrow(), ticks);
    }

    /**
     * "/tick step n" advances the server by n ticks.
     */
    private static void tick(Main game, int ticks) { run(game, "/tick step " + ticks); }

    /** The texts the open screen draws. */
    private static List<String> texts(Main game) {
        // Collects only the strings passed to text() by a render extractor the size of the GUI;
        // positions, colours and shadows are ignored.
        List<String> out = new ArrayList<>();
        game.client().gui.getScreen().extractRenderState(new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT) {
            @Override
            public void text(Font font, Component text, int x, int y, int color, boolean shadow) { out.add(text.getString()); }
        }, 0, 0, 0);
        return out;
    }

    @Test
    void screenOpensWithSavedValuesAndEachControlSendsItsUpdate() {
        Main game = TestGame.start();
        CelestialPedestalBlockEntity pedestal = place(game, 2);
        run(game, "/use 2 64 0");
        assertInstanceOf(CelestialPedestalScreen.class, game.client().gui.getScreen());
        assertTrue(texts(game).contains("Out of control"));
        run(game, "/click " + DAY_PLUS, "/click " + DAY_PLUS, "/scroll " + DAY_PILL + " 1", "/click " + NIGHT_PILL + " 1");
        // These are the server-side block entity's values, so every control must already have sent
        // its update.
        assertEquals(List.of(30, 7), List.of(pedestal.getDayMinutes(), pedestal.getNightMinutes()));
        run(game, "/click " + STORM_SEGMENT);
        // Both the server level and the client level must be thundering.
        assertTrue(level(game).isThundering() && game.client().level.isThundering());
        run(game, "/click " + DIAL_TOP);
        // The dial's top is noon, 6000 ticks; dragging to the right edge gives sunset, 12000, so a
        // quarter turn is 6000 ticks.
        assertEquals(6_000, clock(game));
        run(game, "/drag " + DIAL_RIGHT, "/release " + DIAL_RIGHT);
        assertEquals(12_000, clock(game));
        // Escape closes the screen, and using the block reopens it from the saved values. Clock
        // 12000 reads "18:00" because tick 0 is 06:00.
        run(game, "/key escape", "/use 2 64 0");
        List<String> shown = texts(game);
        for (String text : List.of("30 min", "7 min", "18:00", "Day 1", "Lit: drives the sky")) {
            assertTrue(shown.contains(text), text + " in " + shown);
        }
        run(game, "/click " + NIGHT_SEGMENT);
        // The night segment switches to SKY_NIGHT with a hold at 18000, midnight.
        assertEquals(List.of(SKY_NIGHT, 18_000), List.of(pedestal.getSkyMode(), pedestal.getHoldTime()));
    }

    @Test
    void activePedestalPacesTheDayHoldsNightForcesStormAndIsLit() {
        Main game = TestGame.start();
        place(game, 2);
        // After the two day "+" clicks the day runs at half pace: 200 ticks move the clock by 100,
        // within 1.
        run(game, "/use 2 64 0", "/click " + DAY_PLUS, "/click " + DAY_PLUS, "/key escape");
        long before = clock(game);
        tick(game, 200);
        assertEquals(100, clock(game) - before, 1);
        // An active pedestal is lit and gives block light 15.
        assertTrue(run(game, "/data get block 2 64 0").contains("[lit=true], block light 15"));
        run(game, "/use 2 64 0", "/click " + NIGHT_SEGMENT, "/tick step 100");
        assertEquals("The time is 18000\n", run(game, "/time query daytime"));
        run(game, "/click " + STORM_SEGMENT, "/key escape");
        assertEquals("Raining true, thundering true\n", run(game, "/weatherstate"));
    }

    @Test
    void accumulatorDoublesFiveMinuteDaysHalvesTwentyMinuteNightsAndResyncsAfterClockJumps() {
        Main game = TestGame.start();
        CelestialPedestalBlockEntity pedestal = place(game, 2);
        // The last argument sets the clock before pacing starts. Normal pace is a 10-minute
        // half-day, so a 5-minute day runs at 10/5 = 2, and 100 ticks take 1000 to 1200. A
        // 20-minute night runs at 10/20 = 0.5, and 100 ticks take 13000 to 13050.
        pedestal.applyClientValues(game.player(), 5, 20, SKY_CYCLE, WEATHER_NATURAL, 1_000);
        tick(game, 100);
        assertEquals(1_200, clock(game));
        pedestal.applyClientValues(game.player(), 5, 20, SKY_CYCLE, WEATHER_NATURAL, 13_000);
        tick(game, 100);
        assertEquals(13_050, clock(game));
        // Jumps either way are taken as they are, then the pace goes on from there.
        setClock(game, 15_000);
        tick(game, 1);
        assertEquals(15_001, clock(game));
        setClock(game, 14_000);
        tick(game, 1);
        assertEquals(14_001, clock(game));
        // After the resync the night pace resumes: 100 ticks at 0.5 add 50.
        tick(game, 100);
        assertEquals(14_051, clock(game));
    }

    @Test
    void holdModesKeepTheirTimeOnTheCurrentDayAndRestWhileTimeDoesNotAdvance() {
        Main game = TestGame.start();
        CelestialPedestalBlockEntity pedestal = place(game, 2);
        // 30500 is day 1 (24000 ticks a day) at 6500 ticks in. A day hold with -1 keeps the
        // current time, so 50 ticks leave it there.
        setClock(game, 30_500);
        pedestal.applyClientValues(game.player(), 10, 10, SKY_DAY, WEATHER_NATURAL, -1);
        tick(game, 50);
        assertEquals(30_500, clock(game));
        // A set time only moves forward; the hold then keeps it, moving back within the day.
        pedestal.applyClientValues(game.player(), 10, 10, SKY_DAY, WEATHER_NATURAL, 6_000);
        // From 30500, day 1's time 6000 has already passed, so the clock moves on to day 2's 6000:
        // 2×24000+6000 = 54000.
        assertEquals(54_000, clock(game));
        // 70000 is day 2 at 22000 ticks in, so the hold pulls it back to day 2's 6000, which is
        // 54000.
        setClock(game, 70_000);
        tick(game, 1);
        assertEquals(54_000, clock(game));
        // With advance_time off the hold leaves the clock alone; turned back on, one tick restores
        // 54000.
        run(game, "/gamerule advance_time false");
        setClock(game, 70_000);
        tick(game, 20);
        assertEquals(70_000, clock(game));
        run(game, "/gamerule advance_time true");
        tick(game, 1);
        assertEquals(54_000, clock(game));
    }

    @Test
    void forcedWeatherIsSetAtOnceAndReassertedEvery40TicksNaturalIsLeftAlone() {
        Main game = TestGame.start();
        CelestialPedestalBlockEntity pedestal = place(game, 2);
        ServerLevel level = level(game);
        // Forced rain applies at once, with no tick. The weather parameters then clear it: 39
        // ticks stay dry, and the 40th reasserts rain.
        pedestal.applyClientValues(game.player(), 10, 10, SKY_CYCLE, WEATHER_RAIN, -1);
        assertTrue(level.isRaining() && !level.isThundering());
        game.server().setWeatherParameters(24_000, 0, false, false);
        tick(game, 39);
        assertFalse(level.isRaining());
        tick(game, 1);
        assertTrue(level.isRaining());
        pedestal.applyClientValues(game.player(), 10, 10, SKY_CYCLE, WEATHER_STORM, -1);
        assertTrue(level.isThundering());
        pedestal.applyClientValues(game.player(), 10, 10, SKY_CYCLE, WEATHER_CLEAR, -1);
        assertFalse(level.isRaining());
        pedestal.applyClientValues(game.player(), 10, 10, SKY_CYCLE, WEATHER_NATURAL, -1);
        // Natural weather leaves the server's own rain in place through 80 ticks, two reassert
        // periods.
        game.server().setWeatherParameters(0, 24_000, true, false);
        tick(game, 80);
        assertTrue(level.isRaining());
        // With default lengths and natural weather the pedestal drives nothing, so it is unlit.
        assertTrue(run(game, "/data get block 2 64 0").contains("[lit=false], block light 0"));
    }

    @Test
    void oneControllerPerLevelTheEditedOneTakesOverTheOtherSaysSoAndBreakingHandsOver() {
        Main game = TestGame.start();
        CelestialPedestalBlockEntity a = place(game, 2), b = place(game, 4);
        // b is edited first, then a; a, edited last, becomes controller. Its 5-minute day shows as
        // 1000 + 200 = 1200 after 100 ticks.
        b.applyClientValues(game.player(), 10, 10, SKY_CYCLE, WEATHER_CLEAR, -1);
        a.applyClientValues(game.player(), 5, 10, SKY_CYCLE, WEATHER_NATURAL, 1_000);
        tick(game, 100);
        assertEquals(1_200, clock(game));
        assertEquals(a.getBlockPos(), DayNightDriver.controllerPos(level(game)));
        run(game, "/use 4 64 0");
        // b's screen says another pedestal drives, yet b stays lit.
        assertTrue(texts(game).contains("Another pedestal drives"));
        assertTrue(run(game, "/data get block 4 64 0").contains("[lit=true]"));
        // Removing a and stepping one tick hands control to b. Setting b back to defaults then
        // leaves no controller.
        run(game, "/setblock 2 64 0 minecraft:air", "/tick step 1");
        assertEquals(b.getBlockPos(), DayNightDriver.controllerPos(level(game)));
        b.applyClientValues(game.player(), 10, 10, SKY_CYCLE, WEATHER_NATURAL, -1);
        assertNull(DayNightDriver.controllerPos(level(game)));
    }

    @Test
    void lengthsSnapToTheNearestStepSmallerOnTiesAndLoadClampsEveryValue() {
        // 0 snaps to the lowest step 1, and 4 ties between 3 and 5 and takes the smaller 3. 13
        // goes to 15, and the two integer extremes clamp to 120 and 1.
        assertEquals(List.of(1, 3, 15, 120, 1), List.of(snap(0), snap(4), snap(13), snap(Integer.MAX_VALUE), snap(Integer.MIN_VALUE)));
        CelestialPedestalBlockEntity pedestal = place(TestGame.start(), 2);
        CompoundTag saved = new CompoundTag();
        saved.putInt("DayMinutes", 6);
        saved.putInt("NightMinutes", 500);
        saved.putInt("SkyMode", 7);
        saved.putInt("HoldTime", -1_000);
        saved.putInt("Weather", -2);
        // On load, day 6 snaps to 5 and night 500 clamps to 120. Sky mode 7 clamps to 2, weather
        // -2 to 0, and hold -1000 is brought into the day as 23000 (-1000 + 24000).
        pedestal.loadWithComponents(saved, null);
        assertEquals("{DayMinutes:5,NightMinutes:120,SkyMode:2,HoldTime:23000,Weather:0}", pedestal.saveWithoutMetadata(null).toString());
    }
}
