/*
 * Runs a time torch at speed 4 over a wheat crop and a furnace and judges acceleration by wheat
 * age and furnace cook progress over a few ticks. Between measurements, tests change the rules in
 * several ways: tag files in a data pack, the config, a filter registered once with ChronoTorchApi
 * and switched by a static flag, or game rules. restore clears the flag, writes the default config
 * and deletes the pack after each test. Some tests also call it midway to drop their tags.
 */
package com.dalmetia.chronotorch.block.entity;

import static com.dalmetia.chronotorch.block.entity.TimeTorchTest.age;
import static com.dalmetia.chronotorch.block.entity.TimeTorchTest.cook;
import static com.dalmetia.chronotorch.block.entity.TimeTorchTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalmetia.chronotorch.ChronoConfig;
import com.dalmetia.chronotorch.TestGame;
import com.dalmetia.chronotorch.api.ChronoTorchApi;
import com.dalmetia.chronotorch.client.ClientHooks;
import com.dalmetia.chronotorch.network.UpdateTimeTorchPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The acceleration's rules: redstone modes, tags, config and API lists, filters, dimensions, the random-tick rule, other torches. */
class TimeTorchRulesTest {
    /**
     * Tags written here take effect only after /reload.
     */
    private static final Path PACK = TestGame.DIR.resolve("datapacks/torch_rules");
    /**
     * volatile so a change is seen by whichever thread evaluates the filter.
     */
    private static volatile boolean vetoFurnace;

    static {
        // Registered once when the class loads and kept for the JVM; it vetoes furnaces only while
        // the flag is set.
        ChronoTorchApi.addAccelerationFilter((level, pos, state) -> !(vetoFurnace && state.is(Blocks.FURNACE)));
    }

    /** Writes the config file and reloads it; {@code {}} gives the defaults. */
    static void config(Main game, String json) throws IOException {
        Files.writeString(ChronoConfig.file(), json);
        run(game, "/chronotorch reload");
    }

    /** The client sends the torch's settings; the server applies them. */
    static void send(Main game, BlockPos pos, int xz, int y, int speed, int mode) {
        // runAllTasks runs the queued server handler, so the values are applied before send
        // returns; the final false is the payload's flag field.
        ClientHooks.sendUpdate(new UpdateTimeTorchPayload(pos, xz, y, speed, mode, false));
        game.server().runAllTasks();
    }

    private static void tag(String kind, String list, String... ids) throws IOException {
        // For example, ("block", "blacklist", ids) writes
        // data/chronotorch/tags/block/time_torch_blacklist.json with the ids joined into a JSON
        // array.
        Path file = PACK.resolve("data/chronotorch/tags").resolve(kind).resolve("time_torch_" + list + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"values\": [\"" + String.join("\", \"", ids) + "\"]}");
    }

    @AfterEach
    void restore() throws IOException {
        vetoFurnace = false;
        Files.writeString(ChronoConfig.file(), "{}");
        ChronoConfig.load();
        if (Files.exists(PACK)) {
            try (Stream<Path> files = Files.walk(PACK)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** Config with a maximum speed of 4, then the given entries (each led by a comma). */
    private static void config4(Main game, String entries) throws IOException {
        config(game, "{\"timeTorchMaxSpeed\": 4" + entries + "}");
    }

    /** A torch at its maximum speed 4 (one catch-up random tick a tick), a wheat and a furnace in its box. */
    private static Main box(String entries) throws IOException {
        Main game = TestGame.start();
        config4(game, entries);
        // With xz and y reach 1 the torch's box covers both the wheat at (1,64,0) and the furnace
        // at (0,64,1).
        run(game, "/setblock 0 64 0 chronotorch:time_torch", "/setblock 1 64 0 minecraft:wheat", "/setblock 0 64 1 minecraft:furnace");
        send(game, new BlockPos(0, 64, 0), 1, 1, 4, 0);
        return game;
    }

    /** Over 5 ticks, whether the wheat and the furnace ran fast (accelerated) or slow (not). */
    private static String speeds(Main game) {
        // Resets the wheat to age 0 so each measurement starts fresh.
        run(game, "/setblock 1 64 0 minecraft:wheat[age=0]");
        int before = cook(game, 0, 64, 1);
        run(game, "/tick step 5");
        int grown = age(game, 1, 64, 0), cooked = cook(game, 0, 64, 1) - before;
        // Over 5 ticks, accelerated wheat reaches age 5 or more, while unaccelerated wheat ages at
        // most 1. The furnace cooks 5 × 4 = 20 when accelerated and 5 when not. Any other count is
        // reported as it stands.
        return (grown >= 5 ? "fast" : grown <= 1 ? "slow" : "age " + grown) + " "
                + (cooked == 20 ? "fast" : cooked == 5 ? "slow" : "cooked " + cooked);
    }

    private static int cooked(Main game, int ticks, int x, int y, int z) {
        int before = cook(game, x, y, z);
        run(game, "/tick step " + ticks);
        return cook(game, x, y, z) - before;
    }

    @Test
    void redstoneModesFollowTheNeighbourSignalPolledEveryTenTicks() throws IOException {
        Main game = box("");
        BlockPos pos = new BlockPos(0, 64, 0);
        run(game, "/setblock 0 65 0 minecraft:redstone_block");
        // Mode 0 ignores the redstone block above: 10 ticks × 4 = 40.
        assertEquals(40, cooked(game, 10, 0, 64, 1), "ignore");
        send(game, pos, 1, 1, 4, TimeTorchBlockEntity.MODE_OFF_WHEN_POWERED);
        // Powered in off-when-powered mode, 10 ticks cook only 10.
        assertEquals(10, cooked(game, 10, 0, 64, 1), "off when powered, powered");
        // The extra 10 ticks let a poll see the lost power before measuring.
        run(game, "/setblock 0 65 0 minecraft:air", "/tick step 10");
        assertEquals(40, cooked(game, 10, 0, 64, 1), "off when powered, unpowered");
        send(game, pos, 1, 1, 4, TimeTorchBlockEntity.MODE_ON_WHEN_POWERED);
        assertEquals(1, cooked(game, 1, 0, 64, 1), "on when powered, unpowered");
        // The new power goes unseen for nine ticks, which cook 9 at normal pace. The next tick's
        // poll switches acceleration on, and that tick cooks 4.
        run(game, "/setblock -1 64 0 minecraft:redstone_block");
        assertEquals(9, cooked(game, 9, 0, 64, 1), "not polled yet");
        assertEquals(4, cooked(game, 1, 0, 64, 1), "on when powered, powered, seen ten ticks after the last poll");
    }

    @Test
    void blacklistsFromTagsConfigAndFiltersStopItAndWinOverWhitelists() throws IOException {
        Main game = box("");
        assertEquals("fast fast", speeds(game));

        tag("block", "blacklist", "minecraft:wheat");
        tag("block_entity_type", "blacklist", "minecraft:furnace");
        tag("block", "whitelist", "minecraft:wheat", "minecraft:furnace");
        tag("block_entity_type", "whitelist", "minecraft:furnace");
        run(game, "/reload");
        // Each id is both blacklisted and whitelisted by tags; the blacklist wins, even in
        // whitelist-only mode.
        assertEquals("slow slow", speeds(game), "tags");
        config4(game, ", \"timeTorchWhitelistOnly\": true");
        assertEquals("slow slow", speeds(game), "black over white");

        // restore deletes the pack and writes the default config; /reload then drops the tags.
        restore();
        run(game, "/reload");
        config4(game, ", \"timeTorchBlacklistedBlocks\": [\"minecraft:wheat\"],"
                + " \"timeTorchBlacklistedBlockEntities\": [\"minecraft:furnace\", \"minecraft:nothing\"]");
        assertEquals("slow slow", speeds(game), "config lists");

        config4(game, "");
        // With the config back to plain speed 4, the filter vetoes only the furnace.
        vetoFurnace = true;
        assertEquals("fast slow", speeds(game), "filter");
    }

    @Test
    void whitelistOnlyTakesWhitelistedBlocksOrBlockEntityTypes() throws IOException {
        Main game = box(", \"timeTorchWhitelistOnly\": true");
        // In whitelist-only mode with no whitelist entries, neither block is accelerated.
        assertEquals("slow slow", speeds(game));

        tag("block", "whitelist", "minecraft:wheat");
        tag("block_entity_type", "whitelist", "minecraft:furnace");
        run(game, "/reload");
        assertEquals("fast fast", speeds(game), "tags");

        restore();
        run(game, "/reload");
        config4(game, ", \"timeTorchWhitelistOnly\": true, \"timeTorchWhitelistedBlockEntities\": [\"minecraft:furnace\"]");
        // The furnace's block entity type is whitelisted; wheat has no block entity, so it stays
        // slow.
        assertEquals("slow fast", speeds(game), "config type list");
        config4(game, ", \"timeTorchWhitelistOnly\": true, \"timeTorchWhitelistedBlocks\": "
                + "[\"minecraft:wheat\", \"minecraft:furnace\"], \"timeTorchBlacklistedBlockEntities\": [\"minecraft:furnace\"]");
        // The furnace's block is whitelisted but its type is blacklisted, and the blacklist wins.
        assertEquals("fast slow", speeds(game), "a blacklisted type under a whitelisted block");

        // API entries stay for the JVM; they matter only in whitelist-only mode, which restore() ends.
        config4(game, ", \"timeTorchWhitelistOnly\": true");
        ChronoTorchApi.whitelistBlockEntity(BlockEntityType.FURNACE);
        assertEquals("slow fast", speeds(game), "API type list");
    }

    @Test
    void dimensionListsRandomTickRuleAndOtherTorches() throws IOException {
        Main game = box(", \"timeTorchDeniedDimensions\": [\"minecraft:overworld\"]");
        // A denied dimension stops acceleration, and so does an allowed list that omits the
        // current dimension. Deny beats allow when both list it.
        assertEquals("slow slow", speeds(game), "denied");
        config4(game, ", \"timeTorchAllowedDimensions\": [\"minecraft:the_nether\"]");
        assertEquals("slow slow", speeds(game), "not allowed");
        config4(game, ", \"timeTorchAllowedDimensions\": [\"minecraft:overworld\"],"
                + " \"timeTorchDeniedDimensions\": [\"minecraft:overworld\"]");
        assertEquals("slow slow", speeds(game), "deny over allow");
        config4(game, ", \"timeTorchAllowedDimensions\": [\"minecraft:overworld\"]");
        assertEquals("fast fast", speeds(game), "allowed");

        run(game, "/gamerule randomTickSpeed 0");
        // With random ticks off the wheat is no longer sped up, while the furnace still is.
        assertEquals("slow fast", speeds(game), "random ticks off");

        // A torch in another torch's box keeps its own pace: its furnace gets speed 2, not more.
        run(game, "/setblock 0 64 4 chronotorch:time_torch", "/setblock 1 64 4 chronotorch:time_torch",
                "/setblock 2 64 4 minecraft:furnace");
        send(game, new BlockPos(0, 64, 4), 1, 1, 4, 0);
        send(game, new BlockPos(1, 64, 4), 1, 1, 2, 0);
        // The first torch at x 0 reaches x 1 only, so the furnace at x 2 sits only in the second
        // torch's box. 10 ticks × 2 = 20.
        assertEquals(20, cooked(game, 10, 2, 64, 4));
    }
}
