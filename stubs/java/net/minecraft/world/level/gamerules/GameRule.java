// Stand-in for Minecraft (not the real thing): one game rule: its name, default and how it reads from text.
package net.minecraft.world.level.gamerules;

import java.util.function.Function;

public record GameRule<T>(String name, T defaultValue, Function<String, T> parser) {
}
