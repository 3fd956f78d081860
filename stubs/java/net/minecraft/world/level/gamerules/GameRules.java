// Stand-in for Minecraft (not the real thing): a server's game rule values.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only two rules exist in this stub, where Minecraft defines many, so byName returns null for any
 * other name.
 */
public final class GameRules {
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("randomTickSpeed", 3, Integer::parseInt);
    public static final GameRule<Boolean> ADVANCE_TIME = new GameRule<>("advance_time", true, GameRules::parseBoolean);
    public static final List<GameRule<?>> ALL = List.of(RANDOM_TICK_SPEED, ADVANCE_TIME);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }

    public <T> void set(GameRule<T> rule, T value) { values.put(rule, value); }

    public static GameRule<?> byName(String name) {
        return ALL.stream().filter(r -> r.name().equals(name)).findFirst().orElse(null);
    }

    private static Boolean parseBoolean(String text) {
        if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("Expected true or false, got " + text);
        return Boolean.valueOf(text);
    }
}
