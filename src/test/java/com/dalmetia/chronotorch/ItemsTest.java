/*
 * Tests the mod's items. It covers tooltip lines built from lang keys, which stop at the first
 * gap, and foil and fire-resistance flags. It also covers the standing and wall torch block items,
 * and the Dragon Core that an ender dragon drops only when it dies on the server. The lines helper
 * feeds a tooltip consumer that checks each line's style as it collects the text. That makes every
 * tooltip test also a style test.
 */
package com.dalmetia.chronotorch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalmetia.chronotorch.item.DescribedBlockItem;
import com.dalmetia.chronotorch.item.DescribedItem;
import com.dalmetia.chronotorch.item.DragonCoreDrop;
import com.dalmetia.chronotorch.registry.ModBlocks;
import com.dalmetia.chronotorch.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** Item tooltips, glint, fire resistance, block items, and the Dragon Core drop. */
class ItemsTest {

    @Test
    void tooltipShowsTheLangLinesAndADeadDragonDropsOneCore() {
        Main game = TestGame.start();
        // The tooltip command output is the item name followed by its two indented description
        // lines from the lang file.
        assertEquals("""
                Time Torch
                  Speeds up blocks and machines around it.
                  Right-click to set speed, area and redstone control.
                """, TestGame.run(game, "/tooltip chronotorch:time_torch"));
        // Killing the dragon by command leaves exactly one item entity at its position: a single
        // Dragon Core with pickup delay 10.
        TestGame.run(game, "/summon minecraft:ender_dragon 5 70 5", "/kill minecraft:ender_dragon");
        assertEquals("1 entities\nminecraft:item at 5.0 70.0 5.0: 1 Dragon Core, pickup delay 10\n", TestGame.run(game, "/entities"));
    }

    private static List<String> lines(Item item) {
        List<String> out = new ArrayList<>();
        // The empty context, default display and normal flag give the item's plain tooltip with no
        // extra sections.
        item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, (Component line) -> {
            assertEquals(List.of(ChatFormatting.GRAY), ((MutableComponent) line).getStyle());
            out.add(line.getString());
        }, TooltipFlag.NORMAL);
        return out;
    }

    @Test
    void descriptionStopsAtTheFirstMissingKey() {
        TestGame.start();
        // The test lang file has gap_test.1 and .3 but no .2.
        assertEquals(List.of("First line"), lines(new DescribedItem(new Item.Properties(), "tooltip.chronotorch.gap_test")));
        List<String> out = new ArrayList<>();
        // describe is the shared helper the block items call, and it stops at the same gap.
        DescribedBlockItem.describe("tooltip.chronotorch.gap_test", line -> out.add(line.getString()));
        assertEquals(List.of("First line"), out);
        // A prefix with no keys at all adds no lines, rather than showing the raw key.
        assertEquals(List.of(), lines(new DescribedItem(new Item.Properties(), "tooltip.chronotorch.no_such_item")));
        // The advanced torch item adds two lines and the pedestal item three, so the line count
        // follows the lang keys present.
        assertEquals(List.of("Lights the whole chunk it stands in.", "Mobs cannot spawn in a lit chunk."),
                lines(ModBlocks.advancedTorch().asItem()));
        assertEquals(3, lines(ModBlocks.celestialPedestal().asItem()).size());
    }

    @Test
    void itemFlagsAndBlockItems() {
        TestGame.start();
        // The unbound nether star shows foil but can burn, while the Dragon Core has no foil but
        // resists fire.
        assertTrue(new ItemStack(ModItems.unboundNetherStar()).hasFoil());
        assertFalse(ModItems.unboundNetherStar().isFireResistant());
        assertFalse(new ItemStack(ModItems.dragonCore()).hasFoil());
        assertTrue(ModItems.dragonCore().isFireResistant());
        assertFalse(new ItemStack(ModBlocks.timeTorch().asItem()).hasFoil());
        assertEquals("Time Torch", new ItemStack(ModBlocks.timeTorch().asItem()).getHoverName().getString());
        assertEquals("Celestial Pedestal", new ItemStack(ModBlocks.celestialPedestal().asItem()).getHoverName().getString());
        // Both torch items are StandingAndWallBlockItems whose wall block is the matching wall
        // torch. The wall block maps back to that same item, while the pedestal item is a plain
        // block item.
        StandingAndWallBlockItem torch = assertInstanceOf(StandingAndWallBlockItem.class, ModBlocks.timeTorch().asItem());
        assertEquals(ModBlocks.wallTimeTorch(), torch.getWallBlock());
        StandingAndWallBlockItem advanced = assertInstanceOf(StandingAndWallBlockItem.class, ModBlocks.advancedTorch().asItem());
        assertEquals(ModBlocks.wallAdvancedTorch(), advanced.getWallBlock());
        assertEquals(torch, ModBlocks.wallTimeTorch().asItem());
        assertFalse(ModBlocks.celestialPedestal().asItem() instanceof StandingAndWallBlockItem);
    }

    @Test
    void onlyADragonDyingOnTheServerDropsACore() {
        Main game = TestGame.start();
        // A player's death leaves no entity behind, so only a dragon's death should produce a
        // core.
        game.server().addPlayer("Steve", 0, new BlockPos(3, 64, 3)).kill();
        assertEquals("0 entities\n", TestGame.run(game, "/entities"));

        // This dragon exists only on the client level. Calling drop directly and then killing it
        // must leave no entity in either the client level or the server's list.
        EnderDragon onClient = EntityType.ENDER_DRAGON.create(game.client().level);
        onClient.setPos(1, 70, 1);
        game.client().level.addFreshEntity(onClient);
        DragonCoreDrop.drop(onClient);
        onClient.kill();
        assertEquals(List.of(), game.client().level.getEntities());
        assertEquals("0 entities\n", TestGame.run(game, "/entities"));
    }
}
