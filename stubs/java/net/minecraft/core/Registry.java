// Stand-in for Minecraft (not the real thing): a registry of ids to values, with tags bound from data packs.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T getValue(Identifier id);

    boolean containsKey(Identifier id);

    Identifier getKey(T value);

    Set<Identifier> keySet();

    boolean isInTag(TagKey<T> tag, T value);

    <V extends T> V registerValue(ResourceKey<T> key, V value);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return registry.registerValue(ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return registry.registerValue(key, value);
    }
}
