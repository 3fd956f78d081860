// Stand-in for Minecraft (not the real thing): a block-state property and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }

    public String getName(T value) { return String.valueOf(value).toLowerCase(java.util.Locale.ROOT); }

    /** The value written as text, or null when it is not one of this property's values. */
    public T parse(String text) {
        for (T v : values) {
            if (getName(v).equals(text)) return v;
        }
        return null;
    }

    @Override
    public String toString() { return name; }
}
