/*
 * Writes unlock step files into data packs and a config file, reloads, and checks what
 * /chronotorch unlocks lists, what /chronotorch limits reports for the player Dev and what
 * TimeTorchUnlocks returns. A step raises a cap only once Dev holds its advancement. The config
 * ceiling still bounds every raised cap. The packs live in the shared test game folder. loadMod
 * starts the game, whose first start cleans that folder, before any test writes there. restore
 * removes packs and config after each test and reloads both, so later tests see defaults.
 */
package com.dalmetia.chronotorch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalmetia.chronotorch.progression.TimeTorchUnlocks;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.resources.Identifier;

/** Unlock steps from data packs, /chronotorch unlocks and /chronotorch limits. */
class UnlocksTest {
    /**
     * The server reads packs from here both on start and on /reload.
     */
    private static final Path PACKS = TestGame.DIR.resolve("datapacks");

    /** Writes step files into pack folders: "pack/ns/name" -> JSON. */
    private static void steps(Map<String, String> files) throws Exception {
        // The key splits into at most three parts. For example, "b/alpha/deep/first" gives pack
        // "b", namespace "alpha" and path "deep/first", written to
        // b/data/alpha/chronotorch/unlocks/deep/first.json.
        for (Map.Entry<String, String> f : files.entrySet()) {
            String[] p = f.getKey().split("/", 3);
            Path file = PACKS.resolve(p[0] + "/data/" + p[1] + "/chronotorch/unlocks/" + p[2] + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, f.getValue());
        }
    }

    /**
     * Only writes the file; callers run /chronotorch reload or ChronoConfig.load for it to take
     * effect.
     */
    private static void config(String json) throws Exception {
        Files.writeString(ConfigCommandsTest.file(), json);
    }

    /** The mod is loaded (and the game folder cleaned) before packs and config are written. */
    @BeforeAll
    static void loadMod() {
        TestGame.start();
    }

    /** Other tests see no packs and the default config. */
    @AfterEach
    void restore() throws Exception {
        // Reverse order visits files before their folders, which must be empty to delete.
        if (Files.exists(PACKS)) {
            try (Stream<Path> files = Files.walk(PACKS)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.deleteIfExists(ConfigCommandsTest.file());
        // "/reload" re-reads the packs and "/chronotorch reload" the config, so the deletions take
        // effect on the running server.
        TestGame.run(TestGame.start(), "/reload", "/chronotorch reload");
    }

    @Test
    void packStepRaisesTheStartCapsOnceItsAdvancementIsGranted() throws Exception {
        Main game = TestGame.start();
        // The "broken" step has no advancement, so only "nether" should load.
        steps(Map.of("demo/demo/nether", "{\"advancement\": \"minecraft:nether/obtain_blaze_rod\", \"max_speed\": 8, \"max_range\": 4}",
                "demo/demo/broken", "{\"max_speed\": 16}"));
        config("{\"timeTorchStartSpeed\": 2, \"timeTorchStartRange\": 1, \"timeTorchStartYRange\": 0}");
        // System.err is swapped for a buffer during the reload so the skip warning can be read;
        // finally puts it back even if the run throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            TestGame.run(game, "/reload", "/chronotorch reload");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("unlock step demo:chronotorch/unlocks/broken.json has no \"advancement\" — skipped"), log.toString());
        // Shown values are 2×range+1: start range 1 shows as area 3, max_range 4 as area 9, and y
        // range 0 as height 1. "-" marks a field the step leaves unset.
        assertEquals("""
                1 unlock step(s); start values: speed x2, range 1, height 0
                demo:nether: advancement minecraft:nether/obtain_blaze_rod, speed ×8, area 9, height -
                """, TestGame.run(game, "/chronotorch unlocks"));
        assertEquals("Dev may use speed x2, area 3, height 1\n", TestGame.run(game, "/chronotorch limits Dev"));
        // The grant raises speed to 8 and area to 9; height stays 1 because the step sets no y
        // range.
        TestGame.run(game, "/advancement grant Dev only minecraft:nether/obtain_blaze_rod");
        assertEquals("Dev may use speed x8, area 9, height 1\n", TestGame.run(game, "/chronotorch limits Dev"));
        // Runs the same command through the server's dispatcher with Dev as source and a
        // do-nothing callback; its integer result is the speed cap, 8.
        assertEquals(8, game.server().getCommands().performPrefixedCommand(
                game.server().createCommandSourceStack(game.player(), m -> {}), "/chronotorch limits Dev"));
    }

    @Test
    void badStepFilesAreSkippedAndTheRestLoadSortedById() throws Exception {
        // Six of the nine files are skipped: an invalid id, a text speed, truncated JSON, an empty
        // file, an object as advancement, and a missing advancement. The other three load.
        steps(Map.of(
                "b/zeta/later", "{\"advancement\": \"minecraft:story/root\", \"max_y_range\": 5}",
                "b/zeta/later-2", "{\"advancement\": \"minecraft:story/root\", \"max_range\": 2.0}",
                "b/alpha/deep/first", "{\"advancement\": \"minecraft:story/mine_stone\", \"max_speed\": 4}",
                "a/alpha/bad_id", "{\"advancement\": \"Not An Id!\"}",
                "a/alpha/not_a_number", "{\"advancement\": \"minecraft:story/root\", \"max_speed\": \"fast\"}",
                "a/alpha/broken", "{\"advancement\": ",
                "a/alpha/empty", "",
                "a/alpha/object", "{\"advancement\": {}}",
                "a/alpha/no_advancement", "{}"));
        // A new server loads the packs on start, so no /reload is needed.
        TestGame.start(); // a new server loads the packs on start
        // Unset caps come back as -1, and max_range 2.0 is read as 2. Steps are sorted by id:
        // "alpha:deep/first", then "zeta:later", then "zeta:later-2".
        assertEquals(List.of(
                        new TimeTorchUnlocks.Step(Identifier.parse("alpha:deep/first"),
                                Identifier.parse("minecraft:story/mine_stone"), 4, -1, -1),
                        new TimeTorchUnlocks.Step(Identifier.parse("zeta:later"),
                                Identifier.parse("minecraft:story/root"), -1, -1, 5),
                        // after "later", though its file "later-2.json" lists before "later.json"
                        new TimeTorchUnlocks.Step(Identifier.parse("zeta:later-2"),
                                Identifier.parse("minecraft:story/root"), -1, 2, -1)),
                TimeTorchUnlocks.steps());
    }

    @Test
    void stepsRaiseCapsPerAxisUnderTheConfigCeiling() throws Exception {
        // Speed 500 must be held to the config ceiling of 20. "p:not_loaded" names no advancement,
        // so its step can never apply.
        steps(Map.of(
                "p/p/huge", "{\"advancement\": \"minecraft:end/kill_dragon\", \"max_speed\": 500, \"max_range\": 2}",
                "p/p/small", "{\"advancement\": \"minecraft:story/root\", \"max_speed\": 3, \"max_y_range\": 6}",
                "p/p/pack_made", "{\"advancement\": \"p:own\", \"max_range\": 7}",
                "p/p/unknown", "{\"advancement\": \"p:not_loaded\", \"max_speed\": 30}"));
        // The pack also defines the advancement p:own, so that step's advancement can be granted.
        Files.createDirectories(PACKS.resolve("p/data/p/advancement"));
        Files.writeString(PACKS.resolve("p/data/p/advancement/own.json"), "{}");
        config("{\"timeTorchMaxSpeed\": 20, \"timeTorchMaxYRange\": 4, \"timeTorchStartSpeed\": 2,"
                + " \"timeTorchStartRange\": 1, \"timeTorchStartYRange\": -1}");
        // The config is loaded before the server starts, so the start values apply to Dev at once.
        ChronoConfig.load();
        Main game = TestGame.start();
        // A negative start value starts at the ceiling.
        assertEquals(new TimeTorchUnlocks.Limits(2, 1, 4), TimeTorchUnlocks.forPlayer(game.player()));
        // Per axis: speed is max(2, 500, 3) capped at 20; range is max(1, 2) = 2; y range is
        // max(4, 6) capped at 4. That gives Limits(20, 2, 4).
        TestGame.run(game, "/advancement grant Dev only minecraft:end/kill_dragon", "/advancement grant Dev only minecraft:story/root");
        assertEquals(new TimeTorchUnlocks.Limits(20, 2, 4), TimeTorchUnlocks.forPlayer(game.player()));
        assertEquals("Granted the advancement [p:own] to Dev\n", TestGame.run(game, "/advancement grant Dev only p:own"));
        // Range rises to the pack step's 7, while speed and height keep their capped values.
        assertEquals(new TimeTorchUnlocks.Limits(20, 7, 4), TimeTorchUnlocks.forPlayer(game.player()));
        // The grant fails, so the unknown step's speed 30 never takes effect.
        assertEquals("No advancement was found by the name 'p:not_loaded'\n",
                TestGame.run(game, "/advancement grant Dev only p:not_loaded"));
    }
}
