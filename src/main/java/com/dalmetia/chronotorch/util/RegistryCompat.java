/*
 * Static constants and one lookup method expose the built-in block, item and block-entity-type
 * registries, plus the registry keys for blocks, items, block entity types and dimensions. Callers
 * read these fields instead of the Minecraft registry classes directly.
 */
package com.dalmetia.chronotorch.util;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RegistryCompat {
	private RegistryCompat() {
	}

	public static final Registry<Block> BLOCKS = BuiltInRegistries.BLOCK;
	public static final Registry<Item> ITEMS = BuiltInRegistries.ITEM;
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = BuiltInRegistries.BLOCK_ENTITY_TYPE;

	/**
	 * These keys name the registries, unlike the fields above, which hold the registry objects.
	 */
	public static final ResourceKey<Registry<Block>> BLOCK_KEY = Registries.BLOCK;
	public static final ResourceKey<Registry<Item>> ITEM_KEY = Registries.ITEM;
	public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE_KEY = Registries.BLOCK_ENTITY_TYPE;
	public static final ResourceKey<Registry<Level>> DIMENSION_KEY = Registries.DIMENSION;

	/**
	 * Looks up an entry by identifier through the registry's own getValue.
	 */
	public static <T> T get(Registry<T> registry, Identifier id) {
		return registry.getValue(id);
	}
}
