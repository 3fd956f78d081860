/*
 * Holds a pedestal's settings: day and night lengths in minutes, a sky mode that either cycles or
 * holds one time of day, and a forced weather. When the settings differ from vanilla, the server
 * tick bends the level's clock and weather to match. Only one pedestal per level drives at a time,
 * arbitrated through DayNightDriver, and inactive pedestals release control. Settings come from a
 * client through applyClientValues and from saved data, and both paths snap or clamp them.
 * openScreen sends the settings back along with whether this pedestal is in control.
 */
package com.dalmetia.chronotorch.block.entity;

import com.dalmetia.chronotorch.network.ModNetworking;
import com.dalmetia.chronotorch.network.OpenPedestalScreenPayload;
import com.dalmetia.chronotorch.registry.ModBlockEntities;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CelestialPedestalBlockEntity extends BlockEntity {

    /**
     * These are the allowed minute values; snap maps any input to the nearest one.
     */
    public static final int[] MINUTE_STEPS = {1, 2, 3, 5, 7, 10, 15, 20, 30, 45, 60, 90, 120};
    /**
     * This is the vanilla length of each half of the day. 12,000 ticks at 20 ticks per second is
     * 10 minutes.
     */
    public static final int VANILLA_MINUTES = 10;
    public static final int PHASE_TICKS = 12_000;
    public static final int DAY_TICKS = 24_000;
    public static final int TIME_NOON = 6_000;
    public static final int TIME_MIDNIGHT = 18_000;

    public static final int SKY_CYCLE = 0;
    public static final int SKY_DAY = 1;
    public static final int SKY_NIGHT = 2;

    public static final int WEATHER_NATURAL = 0;
    public static final int WEATHER_CLEAR = 1;
    public static final int WEATHER_RAIN = 2;
    public static final int WEATHER_STORM = 3;

    /**
     * Forced weather is re-applied every 40 ticks, far sooner than the 24,000-tick duration it
     * sets.
     */
    private static final int WEATHER_REASSERT_TICKS = 40;
    private static final int WEATHER_DURATION = 24_000;

    private int dayMinutes = VANILLA_MINUTES;
    private int nightMinutes = VANILLA_MINUTES;
    private int skyMode = SKY_CYCLE;
    private int holdTime = TIME_NOON;
    private int weather = WEATHER_NATURAL;
    /**
     * Counts ticks until the forced weather is re-applied. It starts at zero, so the first tick
     * applies the weather.
     */
    private int weatherCountdown = 0;
    /**
     * Holds the fraction of a clock tick that is still owed; only whole ticks are applied.
     */
    private double accumulator = 0;
    /**
     * Holds the clock time expected at the next tick. MIN_VALUE means there is no baseline yet.
     */
    private long lastSeen = Long.MIN_VALUE;

    public CelestialPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.celestialPedestal(), pos, state);
    }

    /**
     * Any setting that differs from vanilla makes the pedestal active.
     */
    public boolean isActive() {
        return skyMode != SKY_CYCLE || dayMinutes != VANILLA_MINUTES
                || nightMinutes != VANILLA_MINUTES || weather != WEATHER_NATURAL;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CelestialPedestalBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        boolean active = be.isActive();
        // The LIT property mirrors whether the pedestal is active, even while another pedestal is
        // in control.
        be.syncLit(state, active);
        if (!active) {
            DayNightDriver.release(serverLevel, be);
            return;
        }
        // Only the controller drives. claim also takes over from a holder that has been removed or
        // is inactive.
        if (!DayNightDriver.claim(serverLevel, be)) {
            return;
        }
        be.drive(serverLevel);
        be.holdWeather(serverLevel);
    }

    private void syncLit(BlockState state, boolean active) {
        if (level == null || !state.hasProperty(BlockStateProperties.LIT)) {
            return;
        }
        if (state.getValue(BlockStateProperties.LIT) != active) {
            level.setBlock(worldPosition, state.setValue(BlockStateProperties.LIT, active), 3);
        }
    }

    private void holdWeather(ServerLevel level) {
        if (weather == WEATHER_NATURAL) {
            return;
        }
        // The decrement happens first, so a countdown of 0 drops to -1 and the weather is applied
        // immediately.
        if (--weatherCountdown > 0) {
            return;
        }
        weatherCountdown = WEATHER_REASSERT_TICKS;
        applyWeather(level, weather);
    }

    private static void applyWeather(ServerLevel level, int mode) {
        boolean thunder = mode == WEATHER_STORM;
        boolean raining = mode == WEATHER_RAIN || thunder;
        // Whichever of clear or rain is forced gets the full duration, and the other gets zero.
        int clearTime = raining ? 0 : WEATHER_DURATION;
        int rainTime = raining ? WEATHER_DURATION : 0;
        level.getServer().setWeatherParameters(clearTime, rainTime, raining, thunder);
    }

    private void drive(ServerLevel level) {
        // With the time-advance game rule off, the drift state is reset so that re-enabling the
        // rule starts from a fresh baseline.
        if (!daylightCycle(level)) {
            accumulator = 0;
            lastSeen = Long.MIN_VALUE;
            return;
        }
        long time = clockTime(level);
        if (skyMode != SKY_CYCLE) {
            // In a hold mode the clock snaps to holdTime within the current day, which can move it
            // backwards. For example, time 60,000 and holdTime 6,000 give target 48,000 + 6,000 =
            // 54,000.
            long tod = Math.floorMod(time, DAY_TICKS);
            if (tod != holdTime) {
                long target = Math.floorDiv(time, DAY_TICKS) * DAY_TICKS + holdTime;
                setClockTime(level, target);
                lastSeen = target;
            }
            accumulator = 0;
            return;
        }

        // The first tick after a reset only records the baseline.
        if (lastSeen == Long.MIN_VALUE) {
            lastSeen = time;
            return;
        }
        long observed = time - lastSeen;
        // If the clock stalled or jumped more than 100 ticks since the last tick, that time
        // becomes a new baseline instead of being corrected.
        if (observed <= 0 || observed > 100) {
            lastSeen = time;
            accumulator = 0;
            return;
        }

        // Accumulate the difference between the wanted and the observed advance, applying whole ticks only
        long tod = Math.floorMod(time, DAY_TICKS);
        // A time of day below 12,000 uses dayMinutes; the rest of the day uses nightMinutes.
        int minutes = tod < PHASE_TICKS ? dayMinutes : nightMinutes;
        // wanted is the number of clock ticks per server tick. 20 minutes gives 0.5 and 5 minutes
        // gives 2.
        double wanted = (double) VANILLA_MINUTES / minutes;
        accumulator += wanted - observed;
        // The cast truncates toward zero, so the remainder keeps its sign. With 20 minutes and an
        // observed advance of 1, the accumulator goes to -0.5 (delta 0) and then to -1.0 (delta
        // -1, clock set back by one). The clock therefore averages half speed.
        long delta = (long) accumulator;
        accumulator -= delta;
        long next = time + delta;
        if (delta != 0) {
            setClockTime(level, next);
        }
        // lastSeen holds the corrected time, so the next observed advance is measured from the
        // value this pedestal set.
        lastSeen = next;
    }

    private static boolean daylightCycle(ServerLevel level) {
        return level.getGameRules().get(GameRules.ADVANCE_TIME);
    }

    /**
     * Moves the clock to the next occurrence of timeOfDay and never moves it backwards. For
     * example, time 31,000 with timeOfDay 6,000 gives 30,000, which is earlier, so the target
     * becomes 54,000.
     */
    private void setTimeOfDay(ServerLevel level, int timeOfDay) {
        long time = clockTime(level);
        long day = Math.floorDiv(time, DAY_TICKS);
        long target = day * DAY_TICKS + timeOfDay;
        if (target < time) {
            target += DAY_TICKS;
        }
        setClockTime(level, target);
        lastSeen = target;
    }

    public static long clockTime(Level level) {
        return level.getDefaultClockTime();
    }

    private static void setClockTime(ServerLevel level, long ticks) {
        // The clock changes only if the dimension has a default clock.
        Optional<Holder<WorldClock>> clock = level.dimensionType().defaultClock();
        if (clock.isPresent()) {
            level.clockManager().setTotalTicks(clock.get(), ticks);
        }
    }

    public void openScreen(ServerPlayer player) {
        // The player is told this pedestal is the controller when it is inactive, leaving nothing
        // to contest, or when it currently holds control.
        boolean controller = !isActive()
                || (level instanceof ServerLevel sl && DayNightDriver.controls(sl, this));
        ModNetworking.sendOpenPedestalScreen(player, new OpenPedestalScreenPayload(
                worldPosition, dayMinutes, nightMinutes, skyMode, weather, controller));
    }

    public void applyClientValues(ServerPlayer player, int dayMinutes, int nightMinutes, int skyMode, int weather, int setTime) {
        this.dayMinutes = snap(dayMinutes);
        this.nightMinutes = snap(nightMinutes);
        int previousSky = this.skyMode;
        this.skyMode = Mth.clamp(skyMode, SKY_CYCLE, SKY_NIGHT);
        accumulator = 0;

        boolean weatherChanged = this.weather != weather;
        this.weather = Mth.clamp(weather, WEATHER_NATURAL, WEATHER_STORM);

        if (level instanceof ServerLevel serverLevel) {
            // A setTime outside 0 to 23,999 means the clock does not jump.
            if (setTime >= 0 && setTime < DAY_TICKS) {
                setTimeOfDay(serverLevel, setTime);
                if (this.skyMode != SKY_CYCLE) {
                    holdTime = setTime;
                }
            } else if (this.skyMode != SKY_CYCLE && previousSky == SKY_CYCLE) {
                holdTime = Math.floorMod(clockTime(serverLevel), DAY_TICKS);
            }
            boolean active = isActive();
            if (active) {
                // Applying settings takes control outright, even from another active pedestal,
                // unlike claim in serverTick.
                DayNightDriver.take(serverLevel, this);
            } else {
                DayNightDriver.release(serverLevel, this);
            }
            // A newly forced weather is applied at once, and the 40-tick reassert countdown
            // restarts.
            if (active && weatherChanged && this.weather != WEATHER_NATURAL) {
                applyWeather(serverLevel, this.weather);
                weatherCountdown = WEATHER_REASSERT_TICKS;
            }
            syncLit(getBlockState(), active);
        }
        setChanged();
    }

    /**
     * Ties go to the smaller step because only a strictly smaller distance replaces best: 4 is 1
     * away from both 3 and 5 and gives 3. The long arithmetic keeps extreme inputs from
     * overflowing.
     */
    public static int snap(int minutes) {
        int best = MINUTE_STEPS[0];
        long bestDistance = Long.MAX_VALUE;
        for (int step : MINUTE_STEPS) {
            long distance = Math.abs((long) step - minutes);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = step;
            }
        }
        return best;
    }

    public int getDayMinutes() {
        return dayMinutes;
    }

    public int getNightMinutes() {
        return nightMinutes;
    }

    public int getSkyMode() {
        return skyMode;
    }

    public int getHoldTime() {
        return holdTime;
    }

    public int getWeather() {
        return weather;
    }

    @Override
    public void setRemoved() {
        if (level instanceof ServerLevel serverLevel) {
            // Releasing control lets another pedestal claim the level.
            DayNightDriver.release(serverLevel, this);
        }
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("DayMinutes", dayMinutes);
        output.putInt("NightMinutes", nightMinutes);
        output.putInt("SkyMode", skyMode);
        output.putInt("HoldTime", holdTime);
        output.putInt("Weather", weather);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        applyLoaded(input.getIntOr("DayMinutes", VANILLA_MINUTES),
                input.getIntOr("NightMinutes", VANILLA_MINUTES),
                input.getIntOr("SkyMode", SKY_CYCLE),
                input.getIntOr("HoldTime", TIME_NOON),
                input.getIntOr("Weather", WEATHER_NATURAL));
    }

    /**
     * Saved values pass through the same snap and clamp as client values, and holdTime is wrapped
     * into one day. A countdown of 0 makes the forced weather reassert on the first tick that
     * drives.
     */
    private void applyLoaded(int dayMinutes, int nightMinutes, int skyMode, int holdTime, int weather) {
        this.dayMinutes = snap(dayMinutes);
        this.nightMinutes = snap(nightMinutes);
        this.skyMode = Mth.clamp(skyMode, SKY_CYCLE, SKY_NIGHT);
        this.holdTime = Math.floorMod(holdTime, DAY_TICKS);
        this.weather = Mth.clamp(weather, WEATHER_NATURAL, WEATHER_STORM);
        this.weatherCountdown = 0;
    }
}
