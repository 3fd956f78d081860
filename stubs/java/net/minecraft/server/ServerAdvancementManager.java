// Stand-in for Minecraft (not the real thing): the advancements the server knows, by id.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public final class ServerAdvancementManager {
    /** Vanilla advancements the stand-in knows without data packs. */
    public static final Set<Identifier> BUILT_IN = Set.of(
            Identifier.withDefaultNamespace("story/root"), Identifier.withDefaultNamespace("story/mine_stone"),
            Identifier.withDefaultNamespace("story/smelt_iron"), Identifier.withDefaultNamespace("story/enter_the_nether"),
            Identifier.withDefaultNamespace("story/enter_the_end"), Identifier.withDefaultNamespace("nether/obtain_blaze_rod"),
            Identifier.withDefaultNamespace("end/kill_dragon"));
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    /** Null for an id that is not loaded. */
    public AdvancementHolder get(Identifier id) { return advancements.get(id); }

    public void replaceAll(Set<Identifier> ids) {
        advancements.clear();
        for (Identifier id : ids) advancements.put(id, new AdvancementHolder(id));
    }
}
