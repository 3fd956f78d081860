// Stand-in for Minecraft (not the real thing): access to the registries while saving and loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
