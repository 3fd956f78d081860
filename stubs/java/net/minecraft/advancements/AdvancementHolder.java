// Stand-in for Minecraft (not the real thing): a loaded advancement, by id.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id) {
}
