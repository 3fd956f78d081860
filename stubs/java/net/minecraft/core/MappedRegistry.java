// Stand-in for Minecraft (not the real thing): the registry as a map, its tags as sets.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public T getValue(Identifier id) { return byId.get(id); }
    @Override public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    @Override public Identifier getKey(T value) { return byValue.get(value); }
    @Override public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    @Override
    public <V extends T> V registerValue(ResourceKey<T> entryKey, V value) {
        // There is no freeze check here: vanilla rejects registrations once a registry is frozen
        // after bootstrap, while this stub accepts them at any time.
        if (byId.containsKey(entryKey.identifier())) {
            throw new IllegalStateException("Duplicate registration of " + entryKey);
        }
        byId.put(entryKey.identifier(), value);
        byValue.put(value, entryKey.identifier());
        return value;
    }

    @Override
    public boolean isInTag(TagKey<T> tag, T value) {
        Set<T> members = tags.get(tag);
        return members != null && members.contains(value);
    }

    /** Replaces every tag of this registry (data pack load). */
    public void bindTags(Map<TagKey<T>, Set<T>> newTags) {
        tags = newTags;
    }
}
