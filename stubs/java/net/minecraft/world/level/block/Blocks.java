// Stand-in for Minecraft (not the real thing): the few vanilla blocks the mod is tried with.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().noCollision());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block TORCH = register("torch", p -> new TorchBlock(ParticleTypes.FLAME, p),
            BlockBehaviour.Properties.of().noCollision().instabreak().lightLevel(state -> 14));
    public static final Block WALL_TORCH = register("wall_torch", p -> new WallTorchBlock(ParticleTypes.FLAME, p),
            BlockBehaviour.Properties.of().noCollision().instabreak().lightLevel(state -> 14));
    public static final Block REDSTONE_BLOCK = register("redstone_block", RedstoneBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    /**
     * No strength is set here, while Minecraft's light block is unbreakable.
     */
    public static final Block LIGHT = register("light", LightBlock::new,
            BlockBehaviour.Properties.of().noCollision().lightLevel(state -> state.getValue(BlockStateProperties.LEVEL)));
    public static final Block WHEAT = register("wheat", CropBlock::new, BlockBehaviour.Properties.of().noCollision().instabreak().randomTicks());
    /**
     * Gives off no light here, while Minecraft's furnace gives light level 13 while lit.
     */
    public static final Block FURNACE = register("furnace", FurnaceBlock::new, BlockBehaviour.Properties.of().strength(3.5F));

    private Blocks() {}

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    /** Loads the fields above, which registers them. */
    public static void bootstrap() {}
}
