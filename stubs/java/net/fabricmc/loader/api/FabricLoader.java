// Stand-in for Fabric Loader (not the real thing): the loader as mods see it.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }

    Path getGameDir();

    /** {@code config/} under the game's folder. */
    Path getConfigDir();
}
