package com.dalmetia.chronotorch.block.entity;

import com.dalmetia.chronotorch.ChronoConfig;
import com.dalmetia.chronotorch.DimensionRules;
import com.dalmetia.chronotorch.block.AdvancedTorchBlock;
import com.dalmetia.chronotorch.block.AdvancedWallTorchBlock;
import com.dalmetia.chronotorch.block.TimeTorchBlock;
import com.dalmetia.chronotorch.block.TimeWallTorchBlock;
import com.dalmetia.chronotorch.network.ModNetworking;
import com.dalmetia.chronotorch.network.OpenTimeTorchScreenPayload;
import com.dalmetia.chronotorch.progression.TimeTorchUnlocks;
import com.dalmetia.chronotorch.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Server-side state + ticking logic for the Time Torch.
 */
public class TimeTorchBlockEntity extends BlockEntity {

    /**
     * Modes are stored as plain ints. Loading and GUI input clamp them to 0..2, and MODE_COUNT is
     * one past the last mode.
     */
    public static final int MODE_IGNORE_REDSTONE = 0;
    public static final int MODE_OFF_WHEN_POWERED = 1;
    public static final int MODE_ON_WHEN_POWERED = 2;
    public static final int MODE_COUNT = 3;

    /** Redstone is polled, not checked every tick. */
    private static final int REDSTONE_POLL_TICKS = 10;

    /**
     * Ranges are half-widths around the torch. xzRange 1 with yRange 1 scans a 3x3x3 box of 27
     * positions, including the torch's own.
     */
    private int xzRange = 1;
    private int yRange = 1;
    private int speed = 1;
    private int redstoneMode = MODE_IGNORE_REDSTONE;
    private boolean showArea = false;

    /**
     * Neither field is saved. Because redstonePoll starts at 0, the first server tick evaluates
     * redstone at once, so a reloaded torch picks up its powered state immediately.
     */
    private boolean active = true;
    private int redstonePoll = 0;

    public TimeTorchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.timeTorch(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TimeTorchBlockEntity torch) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Re-evaluate redstone only every REDSTONE_POLL_TICKS - any signal change is caught within half a second.
        if (--torch.redstonePoll <= 0) {
            torch.redstonePoll = REDSTONE_POLL_TICKS;
            torch.active = torch.evaluateActive(serverLevel, pos);
        }

        // Speed 1 == vanilla rate: nothing for the torch to add.
        if (!torch.active || torch.speed <= 1) return;

        if (!serverLevel.tickRateManager().runsNormally()) return; // frozen world
        if (!DimensionRules.TIME_TORCH.allows(serverLevel)) return; // config-blocked dimension

        ChronoConfig cfg = ChronoConfig.get();
        // Speed 4 gives 3 extra ticker calls per game tick on each block entity in range.
        int extraTicks = torch.speed - 1;

        // Catch-up random-tick chance, scaled by speed and clamped to [0, 1].
        boolean randomTicking = serverLevel.getGameRules().get(GameRules.RANDOM_TICK_SPEED) > 0;
        // Example: max speed 10, chance 0.5 and speed 4 give 3 / 9 * 0.5, about 0.17. At max speed
        // the chance equals the configured value. Math.max keeps a max speed of 1 from dividing by
        // zero. With the random-tick game rule at 0, no catch-up random ticks happen.
        double randomAdds = randomTicking
                ? Mth.clamp((double) extraTicks / Math.max(1, cfg.timeTorchMaxSpeed - 1)
                    * cfg.randomTickChanceAtMaxSpeed, 0.0, 1.0)
                : 0.0;

        RandomSource rng = serverLevel.getRandom();
        int px = pos.getX(), py = pos.getY(), pz = pos.getZ();
        // betweenClosed reuses one mutable cursor - the whole scan allocates nothing per block.
        for (BlockPos target : BlockPos.betweenClosed(
                px - torch.xzRange, py - torch.yRange, pz - torch.xzRange,
                px + torch.xzRange, py + torch.yRange, pz + torch.xzRange)) {
            // target is the shared mutable cursor, so accelerate must take immutable() before
            // handing it to anything that may keep it.
            torch.accelerate(serverLevel, target, extraTicks, randomAdds, rng);
        }
    }

    /**
     * Any value other than the two powered modes, MODE_IGNORE_REDSTONE included, counts as always
     * active.
     */
    private boolean evaluateActive(ServerLevel level, BlockPos pos) {
        return switch (redstoneMode) {
            case MODE_OFF_WHEN_POWERED -> !level.hasNeighborSignal(pos);
            case MODE_ON_WHEN_POWERED -> level.hasNeighborSignal(pos);
            default -> true;
        };
    }

    private void accelerate(ServerLevel level, BlockPos target, int extraTicks,
                            double randomAdds, RandomSource rng) {
        BlockState targetState = level.getBlockState(target);
        Block targetBlock = targetState.getBlock();

        // Another torch is an engine of its own - let it run at its own rate, and never let two
        // of us drive (or recursively re-drive) each other.
        if (targetBlock instanceof TimeTorchBlock || targetBlock instanceof TimeWallTorchBlock
                || targetBlock instanceof AdvancedTorchBlock || targetBlock instanceof AdvancedWallTorchBlock) {
            return;
        }

        // Single choke point - blacklist/whitelist tags + config + every registered filter.
        if (!TimeTorchRules.mayAccelerateBlock(level, target, targetState)) return;

        // --- Catch-up random ticks (plants grow, fire spreads, ...) ---
        if (targetState.isRandomlyTicking() && randomAdds > 0.0
                && (randomAdds >= 1.0 || rng.nextDouble() < randomAdds)) {
            // This adds at most one extra random tick per block per game tick. randomAdds is a
            // probability, not a count, so values of 1 or more still add just one.
            targetState.randomTick(level, target.immutable(), rng);
        }

        // --- Catch-up block-entity ticking ---
        if (targetBlock instanceof EntityBlock eb) {
            BlockEntity be = level.getBlockEntity(target);
            if (be == null || be.isRemoved()) return;
            // Never tick another accelerator - it already runs at its own speed.
            if (be instanceof TimeTorchBlockEntity) return;
            // Block-entity tags, config lists and API registrations gate the ticker.
            if (!TimeTorchRules.mayTickBlockEntity(targetState, be.getType())) return;
            // The ticker is fetched for this entity's own type, which is what lets the unchecked
            // widening to BlockEntity hold.
            BlockEntityTicker<BlockEntity> ticker =
                    (BlockEntityTicker<BlockEntity>) eb.getTicker(level, targetState, be.getType());
            if (ticker == null) return;

            BlockPos pos = target.immutable();
            for (int i = 0; i < extraTicks; i++) {
                if (be.isRemoved()) break; // the previous tick may have destroyed this very block
                ticker.tick(level, pos, targetState, be);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Menu sync
    // -------------------------------------------------------------------------

    /** Server -> client: open the GUI with the current values and limits. */
    public void openScreen(ServerPlayer player) {
        // Both the player's own limits and the global ones go to the client, so the screen can
        // show each.
        TimeTorchUnlocks.Limits mine = TimeTorchUnlocks.forPlayer(player);
        TimeTorchUnlocks.Limits all = TimeTorchUnlocks.global();
        ModNetworking.sendOpenScreen(player, new OpenTimeTorchScreenPayload(
                worldPosition, xzRange, yRange, speed, redstoneMode, showArea,
                mine.maxRange(), mine.maxYRange(), mine.maxSpeed(),
                all.maxRange(), all.maxYRange(), all.maxSpeed()));
    }

    /**
     * Client -> server: apply the GUI's values.
     * <p>
     * Clamped against BOTH the server config AND this player's unlocks - never trust the
     * client's notion of what it is allowed to ask for.
     */
    public void applyClientValues(ServerPlayer player, int newXz, int newY, int newSpeed, int newRedstone, boolean newShowArea) {
        ChronoConfig cfg = ChronoConfig.get();
        TimeTorchUnlocks.Limits mine = TimeTorchUnlocks.forPlayer(player);

        // Anything already set stays reachable even if it exceeds the player's unlocks
        // - they simply cannot raise it any further.
        int xzCap = Math.min(cfg.timeTorchMaxRange, Math.max(mine.maxRange(), xzRange));
        // Example: config max 8, unlocked 4 and current 6 give a cap of 6. The player can lower
        // the value and raise it back to 6, but never to 7. The config maximum always wins.
        int yCap = Math.min(cfg.timeTorchMaxYRange, Math.max(mine.maxYRange(), yRange));
        int speedCap = Math.min(cfg.timeTorchMaxSpeed, Math.max(mine.maxSpeed(), speed));

        // A range of 0 limits that axis to the torch's own coordinate. Speed never drops below 1,
        // the rate that adds nothing.
        xzRange = Mth.clamp(newXz, 0, xzCap);
        yRange = Mth.clamp(newY, 0, yCap);
        speed = Mth.clamp(newSpeed, 1, speedCap);
        redstoneMode = Mth.clamp(newRedstone, MODE_IGNORE_REDSTONE, MODE_ON_WHEN_POWERED);
        showArea = newShowArea;
        redstonePoll = 0; // re-evaluate against the new mode next tick
        // This override also sends a block update, so watching clients receive the new values.
        setChanged();
    }

    public int getXzRange() { return xzRange; }
    public int getYRange() { return yRange; }
    public int getSpeed() { return speed; }
    public int getRedstoneMode() { return redstoneMode; }
    public boolean isShowArea() { return showArea; }

    // -------------------------------------------------------------------------
    // Persistence + client sync
    // -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("XZRange", xzRange);
        output.putInt("YRange", yRange);
        output.putInt("Speed", speed);
        output.putInt("RedstoneMode", redstoneMode);
        output.putBoolean("ShowArea", showArea);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The defaults match the field initialisers, so a tag without these keys loads as a fresh
        // torch.
        applyLoaded(
                input.getIntOr("XZRange", 1),
                input.getIntOr("YRange", 1),
                input.getIntOr("Speed", 1),
                input.getIntOr("RedstoneMode", MODE_IGNORE_REDSTONE),
                input.getBooleanOr("ShowArea", false));
    }

    /** Apply persisted values, clamped to the configured maximums. */
    private void applyLoaded(int loadedXz, int loadedY, int loadedSpeed, int loadedRedstone, boolean loadedShowArea) {
        ChronoConfig cfg = ChronoConfig.get();
        // Saved values are clamped to the current config only. Player unlocks are not consulted,
        // so lowering a config maximum shrinks existing torches on load.
        xzRange = Mth.clamp(loadedXz, 0, cfg.timeTorchMaxRange);
        yRange = Mth.clamp(loadedY, 0, cfg.timeTorchMaxYRange);
        speed = Mth.clamp(loadedSpeed, 1, cfg.timeTorchMaxSpeed);
        redstoneMode = Mth.clamp(loadedRedstone, MODE_IGNORE_REDSTONE, MODE_ON_WHEN_POWERED);
        showArea = loadedShowArea;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Push the new state to tracking clients.
        if (level != null && !level.isClientSide()) {
            BlockState state = getBlockState();
            // Old and new state are the same, so nothing in the world changes. Flag 3 notifies
            // neighbours and clients, and the client copy arrives through getUpdatePacket.
            level.sendBlockUpdated(getBlockPos(), state, state, 3);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the same keys as the save file and reads them through
        // loadAdditional, including its clamping.
        return saveWithoutMetadata(registries);
    }
}
