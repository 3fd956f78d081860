// Stand-in for Minecraft (not the real thing): named values, printed in the game's text form.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void putString(String key, String value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }
    public Set<String> keySet() { return values.keySet(); }
    /**
     * Gives the stored Java value (Integer, Byte or String), where vanilla gives a Tag.
     */
    public Object get(String key) { return values.get(key); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + ":" + text(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    private static String text(Object v) {
        if (v instanceof Byte b) return b + "b";
        if (v instanceof String s) return "\"" + s.replace("\"", "\\\"") + "\"";
        return String.valueOf(v);
    }
}
