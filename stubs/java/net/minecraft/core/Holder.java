// Stand-in for Minecraft (not the real thing): a value held by a registry, able to answer tag queries.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value);
    }

    record Reference<T>(Registry<T> registry, T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return registry != null && registry.isInTag(tag, value);
        }
    }
}
