package com.dalmetia.chronotorch.registry;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.item.DescribedItem;
import com.dalmetia.chronotorch.util.RegistryCompat;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Item registrations for every ChronoTorch item that isn't a {@linkplain ModBlocks block item}
 * (those register through {@link ModBlocks}): the Unbound Nether Star and the Dragon Core.
 */
public final class ModItems {
/**
 * Arguments are rarity, fireResistant, foil: the star glints but can burn, and the core resists
 * fire without a glint.
 */
public static final Item UNBOUND_NETHER_STAR = register("unbound_nether_star", Rarity.RARE, false, true);
public static final Item DRAGON_CORE = register("dragon_core", Rarity.EPIC, true, false);

public static Item unboundNetherStar() { return UNBOUND_NETHER_STAR; }
public static Item dragonCore() { return DRAGON_CORE; }

    private ModItems() {}

    private static Item create(String name, Rarity rarity, boolean fireResistant, boolean foil, ResourceKey<Item> key) {
        Item.Properties properties = new Item.Properties().rarity(rarity);
        // fireResistant is applied before setId; the id is always set last, just before
        // construction.
        if (fireResistant) properties = properties.fireResistant();
        properties = properties.setId(key);
        // The tooltip key follows the registry name, e.g. "tooltip.chronotorch.dragon_core".
        return new DescribedItem(properties, "tooltip.chronotorch." + name, foil);
    }

    private static Item register(String name, Rarity rarity, boolean fireResistant, boolean foil) {
        Identifier id = ChronoTorch.id(name);
        ResourceKey<Item> key = ResourceKey.create(RegistryCompat.ITEM_KEY, id);
        Item item = create(name, rarity, fireResistant, foil, key);
        // Returns the instance held by the registry, which the public fields then hold.
        return Registry.register(RegistryCompat.ITEMS, key, item);
    }

    /**
     * Loads this registrar's static fields and adds the items to the ingredients tab.
     * Called once from {@code ChronoTorchFabric#onInitialize}.
     */
    public static void init() {
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS)
                .register((FabricCreativeModeTabOutput output) -> {
                    output.accept(UNBOUND_NETHER_STAR);
                    output.accept(DRAGON_CORE);
                });
    }
}
