// Stand-in for Minecraft (not the real thing): one file of a pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds only an opener; vanilla's Resource also carries its pack and metadata.
 */
public final class Resource {
    private final IoSupplier opener;

    public Resource(IoSupplier opener) { this.opener = opener; }

    public InputStream open() throws IOException { return opener.get(); }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }

    @FunctionalInterface
    public interface IoSupplier {
        InputStream get() throws IOException;
    }
}
