// Stand-in for Minecraft (not the real thing): a block kind, its states and the behaviour the mod overrides.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

public class Block extends BlockBehaviour implements ItemLike {
    /** Block to its item, filled as block items are made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** A right-click with no item that the block handles; PASS lets nothing happen. */
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Redstone power this block sends out towards a neighbour. */
    public int getSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

    /**
     * Gives a placeholder key when no id is set, while Minecraft's block constructor fails without
     * an id.
     */
    public String getDescriptionId() {
        return properties.id == null ? "block.unregistered"
                : "block." + properties.id.identifier().getNamespace() + "." + properties.id.identifier().getPath();
    }

    public Component getName() { return Component.translatable(getDescriptionId()); }

    @Override
    public Item asItem() { return BY_BLOCK.get(this); }

    @Override
    public String toString() { return "Block{" + (properties.id == null ? "?" : properties.id.identifier()) + "}"; }
}
