package com.dalmetia.chronotorch.progression;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalmetia.chronotorch.ChronoConfig;
import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.util.PlayerCompat;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.reloader.SimpleReloadListener;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Loads the Time Torch progression from {@code data/<ns>/chronotorch/unlocks/<step>.json}.
 *
 * <p>Each step names the advancement that unlocks it and the absolute limits that become available:
 * <pre>{@code
 * { "advancement": "minecraft:nether/obtain_blaze_rod",
 *   "max_speed": 4,
 *   "max_range": 100,
 *   "max_y_range": 8 }
 * }</pre>
 *
 * <p>Steps are evaluated against the player's <em>completed</em> advancements.
 */
public final class TimeTorchUnlocks {

    /** Directory under {@code data/<ns>/} the step files live in. */
    private static final String DIRECTORY = "chronotorch/unlocks";

    /**
     * One Gson is shared; reloads parse on the resource-reload worker, and a Gson instance is
     * thread-safe.
     */
    private static final Gson GSON = new Gson();

    /** One progression step. {@code -1} on a limit means "don't raise this axis at this step". */
    public record Step(Identifier id, Identifier advancement,
                       int maxSpeed, int maxRange, int maxYRange) {}

    /** The current absolute caps for a player. */
    public record Limits(int maxSpeed, int maxRange, int maxYRange) {}

    /** Published catalog. Swapped atomically on reload. */
    private static volatile List<Step> steps = List.of();

    private TimeTorchUnlocks() {}

    /** The current step catalog, sorted by id. Unmodifiable. */
    public static List<Step> steps() {
        // Returns the published list itself; a reload swaps in a whole new list, so a caller's
        // reference stays internally consistent.
        return steps;
    }

    /**
     * The caps available to {@code player} right now: the config start values (a negative start
     * means the maximum), raised by every step whose advancement they've completed, all clamped by
     * the absolute ceiling.
     */
    public static Limits forPlayer(ServerPlayer player) {
        ChronoConfig cfg = ChronoConfig.get();

        // A negative start value means "start at the ceiling": start -1 with max 16 gives 16,
        // while start 2 gives 2.
        int speed  = cfg.timeTorchStartSpeed  < 0 ? cfg.timeTorchMaxSpeed  : cfg.timeTorchStartSpeed;
        int range  = cfg.timeTorchStartRange  < 0 ? cfg.timeTorchMaxRange  : cfg.timeTorchStartRange;
        int yRange = cfg.timeTorchStartYRange < 0 ? cfg.timeTorchMaxYRange : cfg.timeTorchStartYRange;

        // Read the volatile field once so a reload mid-loop cannot switch lists partway through.
        List<Step> current = steps;
        if (!current.isEmpty()) {
            // With no server, hasAdvancement is false for every step and only the start values
            // apply.
            MinecraftServer server = PlayerCompat.server(player);
            for (Step step : current) {
                if (hasAdvancement(server, player, step.advancement())) {
                    // Taking the max makes step order irrelevant and lets a -1 axis leave the
                    // value alone: start 2, completed steps 4 and -1, gives 4.
                    speed  = Math.max(speed,  step.maxSpeed());
                    range  = Math.max(range,  step.maxRange());
                    yRange = Math.max(yRange, step.maxYRange());
                }
            }
        }
        // The ceiling always wins, even over the start values or over an absurdly high data-driven step.
        return new Limits(
                Math.min(speed,  cfg.timeTorchMaxSpeed),
                Math.min(range,  cfg.timeTorchMaxRange),
                Math.min(yRange, cfg.timeTorchMaxYRange));
    }

    /** The absolute cap envelope. */
    public static Limits global() {
        ChronoConfig cfg = ChronoConfig.get();
        return new Limits(cfg.timeTorchMaxSpeed, cfg.timeTorchMaxRange, cfg.timeTorchMaxYRange);
    }

    private static boolean hasAdvancement(MinecraftServer server, ServerPlayer player, Identifier id) {
        if (server == null) return false; // no server => no advancements
        // An advancement id that isn't loaded yields null, and the step is silently ignored.
        AdvancementHolder holder = server.getAdvancements().get(id);
        // Guard a missing advancement.
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    // --- Loading ------------------------------------------------------------------------------

    /** Reload the catalog synchronously from an already-open {@link ResourceManager}. */
    public static void reload(ResourceManager manager) {
        // Loads and publishes on the calling thread, bypassing the reload listener.
        publish(load(manager));
    }

    /** Register the server-data reload listener so the catalog follows resource reloads. */
    public static void registerReloadListener() {
        Identifier listenerId = ChronoTorch.id("time_torch_unlocks");
        ResourceLoader.get(PackType.SERVER_DATA).registerReloadListener(
                listenerId,
                new SimpleReloadListener<List<Step>>() {
                    @Override
                    protected List<Step> prepare(PreparableReloadListener.SharedState state) {
                        // Files are read in prepare and only published in apply, so readers never
                        // see a half-built catalog.
                        return load(state.resourceManager());
                    }

                    @Override
                    protected void apply(List<Step> loaded, PreparableReloadListener.SharedState state) {
                        publish(loaded);
                    }
                });
    }

    private static void publish(List<Step> loaded) {
        // The wrapper does not copy, but nothing else keeps load's list, so the published catalog
        // cannot change.
        steps = Collections.unmodifiableList(loaded);
        ChronoTorch.LOGGER.info("[ChronoTorch] loaded {} Time Torch unlock step(s)", loaded.size());
    }

    /** Scan {@link #DIRECTORY} for every {@code *.json} step. A bad file is logged and skipped. */
    private static List<Step> load(ResourceManager manager) {
        List<Step> out = new ArrayList<>();
        // Lists every namespace's matching files; the predicate keeps only the .json suffix.
        Map<Identifier, Resource> files = manager.listResources(
                DIRECTORY, id -> id.getPath().endsWith(".json"));

        for (Map.Entry<Identifier, Resource> entry : files.entrySet()) {
            Identifier file = entry.getKey();
            try (BufferedReader reader = entry.getValue().openAsReader()) {
                // An empty file parses to null and is caught by the check below.
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                if (json == null || !json.has("advancement")) {
                    ChronoTorch.LOGGER.warn("[ChronoTorch] unlock step {} has no \"advancement\" — skipped", file);
                    continue;
                }
                // A non-string "advancement" throws here and lands in the catch, skipping the
                // file.
                Identifier advancement = Identifier.tryParse(json.get("advancement").getAsString());
                if (advancement == null) {
                    ChronoTorch.LOGGER.warn("[ChronoTorch] unlock step {} has an invalid advancement id — skipped", file);
                    continue;
                }

                // "chronotorch/unlocks/x/bar.json" -> "x/bar"
                String path = file.getPath();
                // DIRECTORY is 19 chars, so "chronotorch/unlocks/x/bar.json" (30 chars) gives
                // substring(20, 25) = "x/bar"; the file's namespace keeps equal names from
                // different packs apart.
                String name = path.substring(DIRECTORY.length() + 1, path.length() - ".json".length());
                out.add(new Step(
                        ChronoTorch.id(file.getNamespace(), name),
                        advancement,
                        intOr(json, "max_speed", -1),
                        intOr(json, "max_range", -1),
                        intOr(json, "max_y_range", -1)));
            } catch (Exception e) {
                // Any failure, including I/O, malformed JSON or a non-numeric limit, drops only
                // this file.
                ChronoTorch.LOGGER.warn("[ChronoTorch] could not read unlock step {}", file, e);
            }
        }

        // Sorting by id makes the catalog order independent of the listing's map order.
        out.sort((a, b) -> a.id().compareTo(b.id()));
        return out;
    }

    private static int intOr(JsonObject json, String key, int fallback) {
        // A missing key, JSON null, object or array falls back; a non-numeric string throws and
        // the whole file is skipped.
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsInt() : fallback;
    }
}
