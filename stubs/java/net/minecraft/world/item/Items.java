// Stand-in for Minecraft (not the real thing): the few vanilla items the mod's screens show as icons.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item CLOCK = register("clock");
    public static final Item COMPASS = register("compass");
    public static final Item LADDER = register("ladder");
    public static final Item REDSTONE = register("redstone");
    public static final Item SPYGLASS = register("spyglass");

    private Items() {}

    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }

    /** Loads the fields above, which registers them. */
    public static void bootstrap() {}
}
