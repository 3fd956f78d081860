// Stand-in for Minecraft (not the real thing): the server's copy of a dimension; ticks its block entities and random ticks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
    /** Positions in a 16 x 16 x 16 section; vanilla picks randomTickSpeed of them per section per tick. */
    private static final int SECTION_BLOCKS = 4096;
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public GameRules getGameRules() { return server.getGameRules(); }
    public TickRateManager tickRateManager() { return server.tickRateManager(); }

    @Override
    public ClockManager clockManager() { return server.clockManager(); }

    /**
     * Only block entities and random ticks run here; vanilla's level tick also handles entities,
     * weather, daytime and scheduled block ticks.
     */
    public void tick() {
        if (!tickRateManager().runsNormally()) return;
        for (BlockEntity be : blockEntityList()) {
            if (be.isRemoved()) continue;
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock block) {
                @SuppressWarnings("unchecked")
                BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) block.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
        // Each randomly ticking block gets a random tick with the chance vanilla gives one position.
        int speed = getGameRules().get(GameRules.RANDOM_TICK_SPEED);
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blockStates().entrySet())) {
            for (int i = 0; i < speed; i++) {
                BlockState state = getBlockState(e.getKey());
                if (state.isRandomlyTicking() && random.nextInt(SECTION_BLOCKS) == 0) state.randomTick(this, e.getKey(), random);
            }
        }
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        Packet<ClientGamePacketListener> packet = be == null ? null : be.getUpdatePacket();
        server.sendBlockUpdate(this, pos, getBlockState(pos), packet);
    }
}
