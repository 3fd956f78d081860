// Stand-in for Minecraft (not the real thing): something that reloads when the packs do.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(SharedState state);

    record SharedState(ResourceManager resourceManager) {
    }
}
