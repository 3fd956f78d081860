// Stand-in for Minecraft (not the real thing): server data from every class-path entry (the game's and the mods' own data) and, on top, each folder in <game folder>/datapacks.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.resources.Identifier;

public final class MultiPackResourceManager implements ResourceManager {
    /** Every file of every pack by its path under data/, later packs over earlier ones. */
    private final Map<String, Resource> files = new LinkedHashMap<>();

    public MultiPackResourceManager(Path gameDir) {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path p = Path.of(entry);
            if (Files.isDirectory(p)) addFolder(p);
            else if (entry.endsWith(".jar") && Files.isRegularFile(p)) addJar(p);
        }
        Path datapacks = gameDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                // Reads only folders, sorted by name, and asks for no pack.mcmeta; vanilla also
                // loads .zip packs, requires pack.mcmeta and orders packs by the world's enabled
                // list.
                packs.filter(Files::isDirectory).sorted().forEach(this::addFolder);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void addFolder(Path root) {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> walk = Files.walk(data)) {
            walk.filter(Files::isRegularFile).sorted().forEach(f ->
                    files.put(data.relativize(f).toString().replace(File.separatorChar, '/'), new Resource(() -> Files.newInputStream(f))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void addJar(Path jar) {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            List<String> names = new ArrayList<>();
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (!e.isDirectory() && e.getName().startsWith("data/")) names.add(e.getName());
            }
            for (String name : names) {
                files.put(name.substring("data/".length()), new Resource(() -> {
                    ZipFile z = new ZipFile(jar.toFile());
                    return new java.io.FilterInputStream(z.getInputStream(z.getEntry(name))) {
                        @Override
                        public void close() throws IOException {
                            super.close();
                            z.close();
                        }
                    };
                }));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter) {
        Map<Identifier, Resource> out = new TreeMap<>();
        for (Map.Entry<String, Resource> e : files.entrySet()) {
            String path = e.getKey();
            int slash = path.indexOf('/');
            if (slash < 0 || !path.startsWith(directory + "/", slash + 1)) continue;
            Identifier id = Identifier.tryParse(path.substring(0, slash) + ":" + path.substring(slash + 1));
            if (id != null && filter.test(id)) out.put(id, e.getValue());
        }
        return out;
    }
}
