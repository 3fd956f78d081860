// Stand-in for Minecraft (not the real thing): the integrated server: three dimensions, players, commands, data packs, clock, weather and its task queue.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final Gson GSON = new Gson();
    private final Path serverDirectory;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final TickRateManager tickRateManager = new TickRateManager();
    private final ClockManager clockManager = new ClockManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands commands;
    private ResourceManager resourceManager;
    private ClientGamePacketListener client;
    private int clearWeatherTime;
    private int rainTime;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, DimensionType.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END, DimensionType.END));
        DimensionType.OVERWORLD.defaultClock().ifPresent(clock -> clockManager.setTotalTicks(clock, 0));
        commands = new Commands();
        reloadResources();
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList getPlayerList() { return playerList; }
    public GameRules getGameRules() { return gameRules; }
    public TickRateManager tickRateManager() { return tickRateManager; }
    public ClockManager clockManager() { return clockManager; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Commands getCommands() { return commands; }

    /** The connection of the one client: it hears of block changes. */
    public void setClient(ClientGamePacketListener client) { this.client = client; }

    public ServerPlayer addPlayer(String name, int permissionLevel, BlockPos pos) {
        ServerPlayer player = new ServerPlayer(overworld(), name, permissionLevel);
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        playerList.add(player);
        return player;
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player, Consumer<Component> output) {
        return new CommandSourceStack(this, player.level(), player, player.permissionLevel(), output);
    }

    /** Queues a task for the server thread; it runs at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Tasks queued by a running task run in this same pass, since the queue is polled until it is
     * empty; vanilla's execute can run a task at once on the server thread, while this stub always
     * queues it for the next tick.
     */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public void tick() {
        runAllTasks();
        // As in vanilla, the clock and the weather move before the levels tick their block entities.
        if (tickRateManager.runsNormally()) {
            if (gameRules.get(GameRules.ADVANCE_TIME)) clockManager.tick();
            tickWeather();
        }
        for (ServerLevel level : levels.values()) level.tick();
        tickRateManager.tick();
    }

    private void tickWeather() {
        boolean raining = overworld().isRaining();
        // Only rain is timed here, unlike vanilla's weather cycle: rain stops when its countdown
        // reaches zero, the clear countdown never starts rain, thunder has no timer and no weather
        // game rule is checked.
        if (raining && rainTime > 0 && --rainTime == 0) setRaining(false, false);
        else if (!raining && clearWeatherTime > 0) clearWeatherTime--;
    }

    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        setRaining(raining, thundering);
    }

    private void setRaining(boolean raining, boolean thundering) {
        for (ServerLevel level : levels.values()) level.setWeather(raining, thundering);
    }

    /** A block changed: the client hears the new state, then the block entity's update packet, if any. */
    public void sendBlockUpdate(ServerLevel level, BlockPos pos, BlockState state, Packet<ClientGamePacketListener> packet) {
        if (client == null) return;
        client.handleBlockUpdate(level.dimension(), pos, state);
        if (packet != null) packet.handle(client);
    }

    /** Loads the data packs again (advancements, block and block-entity tags) and runs every server-data reload listener (start and /reload). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reloadResources() {
        resourceManager = new MultiPackResourceManager(serverDirectory);
        Set<Identifier> ids = new HashSet<>(ServerAdvancementManager.BUILT_IN);
        for (Identifier file : resourceManager.listResources("advancement", id -> id.getPath().endsWith(".json")).keySet()) {
            ids.add(file.withPath(stripJson(file.getPath(), "advancement/")));
        }
        advancements.replaceAll(ids);
        // Only block and block-entity-type tags are bound, while vanilla rebinds the tags of every
        // registry.
        bindTags((MappedRegistry<Block>) BuiltInRegistries.BLOCK, "block");
        bindTags((MappedRegistry<BlockEntityType<?>>) BuiltInRegistries.BLOCK_ENTITY_TYPE, "block_entity_type");
        PreparableReloadListener.SharedState state = new PreparableReloadListener.SharedState(resourceManager);
        for (PreparableReloadListener listener : ResourceLoader.get(PackType.SERVER_DATA).listeners()) listener.reload(state);
    }

    private static String stripJson(String path, String prefix) {
        return path.substring(prefix.length(), path.length() - ".json".length());
    }

    /** Reads data/<ns>/tags/<kind>/<name>.json files ({"values": [ids]}); unknown ids are left out. */
    private <T> void bindTags(MappedRegistry<T> registry, String kind) {
        Map<TagKey<T>, Set<T>> tags = new HashMap<>();
        String dir = "tags/" + kind;
        for (var e : resourceManager.listResources(dir, id -> id.getPath().endsWith(".json")).entrySet()) {
            TagKey<T> tag = TagKey.create(registry.key(), e.getKey().withPath(stripJson(e.getKey().getPath(), dir + "/")));
            Set<T> members = tags.computeIfAbsent(tag, k -> new HashSet<>());
            try (Reader reader = e.getValue().openAsReader()) {
                // Only plain id strings count: a #tag reference fails to parse and is dropped, and
                // an object entry throws, which skips the rest of this file with a warning;
                // vanilla resolves both.
                for (JsonElement value : GSON.fromJson(reader, JsonObject.class).getAsJsonArray("values")) {
                    Identifier id = Identifier.tryParse(value.getAsString());
                    T member = id == null ? null : registry.getValue(id);
                    // Vanilla instead refuses the whole tag when a required entry is missing.
                    if (member != null) members.add(member);
                }
            } catch (IOException | RuntimeException ex) {
                LOGGER.warn("Could not read tag file {}", e.getKey(), ex);
            }
        }
        registry.bindTags(tags);
    }
}
