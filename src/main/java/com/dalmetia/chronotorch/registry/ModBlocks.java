/*
 * Creates and registers five blocks as static fields, three of which also get a block item with a
 * rarity and a tooltip key prefix. The two wall torches are declared first because their standing
 * forms pass them to createItem, which needs a non-null wall block to build a standing-and-wall
 * item. Each block gets its registry key through its properties before it is constructed, and it
 * is registered afterwards, so static field order is registration order. init only adds the three
 * item-bearing blocks to the functional-blocks tab; the blocks themselves register when the class
 * loads.
 */
package com.dalmetia.chronotorch.registry;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.block.AdvancedTorchBlock;
import com.dalmetia.chronotorch.block.AdvancedWallTorchBlock;
import com.dalmetia.chronotorch.block.CelestialPedestalBlock;
import com.dalmetia.chronotorch.block.TimeTorchBlock;
import com.dalmetia.chronotorch.block.TimeWallTorchBlock;
import com.dalmetia.chronotorch.item.DescribedBlockItem;
import com.dalmetia.chronotorch.item.DescribedStandingAndWallBlockItem;
import com.dalmetia.chronotorch.util.RegistryCompat;

import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;

import org.jetbrains.annotations.Nullable;

/**
 * Block and item registrations for every ChronoTorch block, plus their entries in the
 * functional-blocks creative tab.
 */
public final class ModBlocks {
/**
 * Wall torches get no item of their own; the matching standing torch's item receives them as its
 * wall block.
 */
public static final Block WALL_ADVANCED_TORCH = registerBlock("wall_advanced_torch", AdvancedWallTorchBlock::new, torchProperties());
/**
 * Light level 14 is fixed for every state, the same value the standing Time Torch uses.
 */
public static final Block WALL_TIME_TORCH = registerBlock("wall_time_torch", TimeWallTorchBlock::new, torchProperties().lightLevel(state -> 14));
public static final Block ADVANCED_TORCH = registerWithItem("advanced_torch", AdvancedTorchBlock::new, torchProperties(), Rarity.RARE, WALL_ADVANCED_TORCH);
public static final Block TIME_TORCH = registerWithItem("time_torch", TimeTorchBlock::new, torchProperties().lightLevel(state -> 14), Rarity.EPIC, WALL_TIME_TORCH);
/**
 * A null wall block makes createItem build a plain DescribedBlockItem.
 */
public static final Block CELESTIAL_PEDESTAL = registerWithItem("celestial_pedestal", CelestialPedestalBlock::new, pedestalProperties(), Rarity.EPIC, null);

public static Block advancedTorch() { return ADVANCED_TORCH; }
public static Block timeTorch() { return TIME_TORCH; }
public static Block wallAdvancedTorch() { return WALL_ADVANCED_TORCH; }
public static Block wallTimeTorch() { return WALL_TIME_TORCH; }

public static Block celestialPedestal() { return CELESTIAL_PEDESTAL; }

    private static BlockBehaviour.Properties pedestalProperties() {
    // Hardness 5 and blast resistance 1200. Light is 15 only while LIT is true, so every state of
    // the pedestal must carry the LIT property, or getValue throws.
    return BlockBehaviour.Properties.of().strength(5.0F, 1200.0F)
            .requiresCorrectToolForDrops()
            .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 15 : 0)
            .noOcclusion()
            .sound(SoundType.STONE);
}

    private static BlockBehaviour.Properties torchProperties() {
    // A new Properties is returned on each call, so the lightLevel that the time torches add never
    // reaches the advanced torches. Pistons destroy these blocks instead of pushing them.
    return BlockBehaviour.Properties.of().pushReaction(PushReaction.DESTROY)
            .noCollision().instabreak().sound(SoundType.WOOD);
}

    private static Block createBlock(
        Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties, ResourceKey<Block> blockKey) {
    // The key is attached to the properties before the factory constructs the block from them.
    return factory.apply(properties.setId(blockKey));
}

    private static Item createItem(
        Block block,
        @Nullable Block wallBlock,
        Rarity rarity,
        ResourceKey<Item> itemKey,
        String name) {
    // useBlockDescriptionPrefix makes the item use the block's translation key.
    Item.Properties itemProperties = new Item.Properties().useBlockDescriptionPrefix().rarity(rarity).setId(itemKey);
    // For example, the name time_torch gives the prefix tooltip.chronotorch.time_torch.
    String keyPrefix = "tooltip.chronotorch." + name;
    return wallBlock != null
            ? new DescribedStandingAndWallBlockItem(block, wallBlock, itemProperties, keyPrefix)
            : new DescribedBlockItem(block, itemProperties, keyPrefix);
}

    private static Block registerBlock(
        String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
    Identifier id = ChronoTorch.id(name);
    ResourceKey<Block> blockKey = ResourceKey.create(RegistryCompat.BLOCK_KEY, id);
    Block block = createBlock(factory, properties, blockKey);
    Registry.register(RegistryCompat.BLOCKS, blockKey, block);
    return block;
}

    private static Block registerWithItem(
        String name,
        Function<BlockBehaviour.Properties, Block> factory,
        BlockBehaviour.Properties properties,
        Rarity rarity, @Nullable Block wallBlock) {
    Identifier id = ChronoTorch.id(name);
    // The block and its item share one id and differ only in registry key.
    ResourceKey<Block> blockKey = ResourceKey.create(RegistryCompat.BLOCK_KEY, id);
    ResourceKey<Item> itemKey = ResourceKey.create(RegistryCompat.ITEM_KEY, id);
    Block block = createBlock(factory, properties, blockKey);
    // The item wraps the block before either one is registered.
    Item item = createItem(block, wallBlock, rarity, itemKey, name);
    Registry.register(RegistryCompat.BLOCKS, blockKey, block);
    Registry.register(RegistryCompat.ITEMS, itemKey, item);
    return block;
}

    /**
     * Loads this registrar's static fields and adds the blocks to the functional-blocks tab.
     * Called once from {@code ChronoTorchFabric#onInitialize}.
     */
    public static void init() {
    // Each call adds another listener, so calling init twice would list each entry twice.
    CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
            .register((FabricCreativeModeTabOutput output) -> {
        output.accept(ADVANCED_TORCH);
        output.accept(TIME_TORCH);
        output.accept(CELESTIAL_PEDESTAL);
    });
}

    private ModBlocks() {}
}
