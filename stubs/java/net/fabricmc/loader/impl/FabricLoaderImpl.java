// Stand-in for Fabric Loader (not the real thing): finds each fabric.mod.json on the class path and runs its entrypoints, once per process.
package net.fabricmc.loader.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private static final Gson GSON = new Gson();

    private Path gameDir = Path.of(".").toAbsolutePath().normalize();
    private final List<JsonObject> mods = new ArrayList<>();
    private boolean loaded;

    private FabricLoaderImpl() {}

    @Override
    public Path getGameDir() { return gameDir; }

    @Override
    public Path getConfigDir() { return gameDir.resolve("config"); }

    /**
     * Reads the mods and runs their "main" then "client" entrypoints; later calls do nothing, as the
     * entrypoints run once in a game's life.
     */
    public synchronized void load(Path gameDir) {
        if (loaded) return;
        loaded = true;
        this.gameDir = gameDir.toAbsolutePath().normalize();
        try {
            Enumeration<URL> files = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(GSON.fromJson(r, JsonObject.class));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read fabric.mod.json", e);
        }
        for (ModInitializer init : entrypoints("main", ModInitializer.class)) init.onInitialize();
        for (ClientModInitializer init : entrypoints("client", ClientModInitializer.class)) init.onInitializeClient();
    }

    private <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                try {
                    Class<?> c = Class.forName(name.getAsString(), true, FabricLoaderImpl.class.getClassLoader());
                    out.add(type.cast(c.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Could not create entrypoint " + name, e);
                }
            }
        }
        return out;
    }
}
