/*
 * Registers three block entity types, each bound to the blocks allowed to host it, and exposes
 * them through accessor methods. Every type is built and registered while the class's static
 * fields initialise. The first touch of the class, whether through init or an accessor, performs
 * all three registrations. The ModBlocks accessors used here load that class first, so the blocks
 * exist before the types that name them.
 */
package com.dalmetia.chronotorch.registry;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.block.entity.AdvancedTorchBlockEntity;
import com.dalmetia.chronotorch.block.entity.CelestialPedestalBlockEntity;
import com.dalmetia.chronotorch.block.entity.TimeTorchBlockEntity;
import com.dalmetia.chronotorch.util.RegistryCompat;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
/**
 * The standing and wall torch blocks are both listed, so a wall-placed torch gets the same block
 * entity type.
 */
public static final BlockEntityType<AdvancedTorchBlockEntity> ADVANCED_TORCH = register(
        "advanced_torch", AdvancedTorchBlockEntity::new, ModBlocks.advancedTorch(), ModBlocks.wallAdvancedTorch());

public static final BlockEntityType<TimeTorchBlockEntity> TIME_TORCH = register(
        "time_torch", TimeTorchBlockEntity::new, ModBlocks.timeTorch(), ModBlocks.wallTimeTorch());

/**
 * The pedestal has no wall form, so only one block is passed.
 */
public static final BlockEntityType<CelestialPedestalBlockEntity> CELESTIAL_PEDESTAL = register(
        "celestial_pedestal", CelestialPedestalBlockEntity::new, ModBlocks.celestialPedestal());

public static BlockEntityType<AdvancedTorchBlockEntity> advancedTorch() { return ADVANCED_TORCH; }
public static BlockEntityType<TimeTorchBlockEntity> timeTorch() { return TIME_TORCH; }
public static BlockEntityType<CelestialPedestalBlockEntity> celestialPedestal() { return CELESTIAL_PEDESTAL; }

/**
 * Builds the type from the factory and its valid blocks, registers it under the mod's namespace
 * and returns the value from Registry.register, which is the stored type.
 */
private static <T extends BlockEntity> BlockEntityType<T> register(String name, FabricBlockEntityTypeBuilder.Factory<? extends T> factory, Block... blocks) {
    return Registry.register(
            RegistryCompat.BLOCK_ENTITY_TYPES,
            ChronoTorch.id(name),
            FabricBlockEntityTypeBuilder.create(factory, blocks).build());
}

    /** Loads this registrar's static fields. Called once from {@code ChronoTorchFabric#onInitialize}. */
    public static void init() {}

    private ModBlockEntities() {}
}
