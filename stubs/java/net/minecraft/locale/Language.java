// Stand-in for Minecraft (not the real thing): English translations, read from every mod's assets/<id>/lang/en_us.json and the game's own.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Language {
    private static final Gson GSON = new Gson();
    private static Language instance;
    private final Map<String, String> table;

    private Language(Map<String, String> table) { this.table = table; }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    public boolean has(String key) { return table.containsKey(key); }

    private static Map<String, String> load() {
        Map<String, String> table = new HashMap<>();
        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        ClassLoader loader = Language.class.getClassLoader();
        try {
            Enumeration<URL> mods = loader.getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                try (Reader r = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    namespaces.add(GSON.fromJson(r, JsonObject.class).get("id").getAsString());
                }
            }
            for (String ns : namespaces) {
                // Only en_us files are read, whatever language is selected, whereas the vanilla
                // client loads the selected language on top of en_us.
                Enumeration<URL> files = loader.getResources("assets/" + ns + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        GSON.fromJson(r, JsonObject.class).entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read the language files", e);
        }
        return table;
    }
}
