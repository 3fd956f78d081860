package com.dalmetia.chronotorch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/** Starts the stand-in game with the mod, as the start command does, in target/test-game. */
public final class TestGame {
    public static final Path DIR = Path.of("target", "test-game").toAbsolutePath();
    private static boolean cleaned;

    private TestGame() {}

    /** A new server and client; the mod itself loads once per test run, as in one game process. */
    public static synchronized Main start() {
        if (!cleaned) {
            cleaned = true;
            if (Files.exists(DIR)) {
                try (Stream<Path> files = Files.walk(DIR)) {
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return Main.start(DIR);
    }

    /** Runs console lines and returns all that they print, one string. */
    public static String run(Main game, String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            game.run(line).forEach(a -> out.append(a).append('\n'));
        }
        return out.toString();
    }
}
