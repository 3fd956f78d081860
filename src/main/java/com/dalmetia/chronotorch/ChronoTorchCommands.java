/*
 * Registers a single command tree through Fabric's command callback, gated at gamemaster
 * permission level. The reload subcommand re-reads the config file and broadcasts the new caps.
 * The unlocks subcommand lists the progression steps with the configured start caps. The limits
 * subcommand reports one player's current caps. Ranges held as radii are shown as widths of
 * radius*2+1, so radius 8 prints as 17.
 */
package com.dalmetia.chronotorch;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.dalmetia.chronotorch.progression.TimeTorchUnlocks;
import com.dalmetia.chronotorch.util.Txt;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** One admin command tree: {@code /chronotorch ...}, op level 2. */
public final class ChronoTorchCommands {

    private ChronoTorchCommands() {}

    public static void register() {
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> dispatcher.register(tree()));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> tree() {
        // The permission check on the root literal also covers every subcommand beneath it.
        return Commands.<CommandSourceStack>literal("chronotorch")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("reload")
                        .executes(ctx -> {
                            // This replaces the live config and bumps its generation, so caches
                            // keyed on it, such as DimensionRules, re-parse on their next query;
                            // get() is read afterwards so it sees the new instance.
                            ChronoConfig.load();
                            ChronoConfig c = ChronoConfig.get();
                            // Broadcast is true so other operators see the reload in chat.
                            success(ctx.getSource(), Txt.tr("commands.chronotorch.reload.success",
                                    c.timeTorchMaxSpeed, c.timeTorchMaxRange,
                                    c.timeTorchWhitelistOnly ? "whitelist" : "blacklist",
                                    c.advancedTorchLightLevel), true);
                            return 1;
                        }))
                .then(Commands.literal("unlocks")
                        .executes(ctx -> {
                            List<TimeTorchUnlocks.Step> steps = TimeTorchUnlocks.steps();
                            ChronoConfig c = ChronoConfig.get();
                            // A negative start value means "same as the max" and is left negative
                            // by sanitize, so the header substitutes the max. For example, start
                            // speed -1 with max 32 shows 32.
                            success(ctx.getSource(), Txt.tr("commands.chronotorch.unlocks.header",
                                    steps.size(),
                                    c.timeTorchStartSpeed < 0 ? c.timeTorchMaxSpeed : c.timeTorchStartSpeed,
                                    c.timeTorchStartRange < 0 ? c.timeTorchMaxRange : c.timeTorchStartRange,
                                    c.timeTorchStartYRange < 0 ? c.timeTorchMaxYRange : c.timeTorchStartYRange), false);
                            for (TimeTorchUnlocks.Step s : steps) {
                                // A negative cap in a step prints as "-", and radii become widths,
                                // so maxRange 4 prints as 9.
                                success(ctx.getSource(), Txt.tr("commands.chronotorch.unlocks.step",
                                        s.id().toString(), s.advancement().toString(),
                                        s.maxSpeed() < 0 ? "-" : "×" + s.maxSpeed(),
                                        s.maxRange() < 0 ? "-" : String.valueOf(s.maxRange() * 2 + 1),
                                        s.maxYRange() < 0 ? "-" : String.valueOf(s.maxYRange() * 2 + 1)), false);
                            }
                            return steps.size();
                        }))
                .then(Commands.literal("limits")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                                    TimeTorchUnlocks.Limits l = TimeTorchUnlocks.forPlayer(player);
                                    success(ctx.getSource(), Txt.tr("commands.chronotorch.limits",
                                            player.getDisplayName(),
                                            l.maxSpeed(), l.maxRange() * 2 + 1, l.maxYRange() * 2 + 1), false);
                                    // The command's numeric result is the player's max speed,
                                    // which command result storage can capture.
                                    return l.maxSpeed();
                                })));
    }

    /**
     * sendSuccess takes a supplier; the message is already built and is only wrapped here.
     */
    private static void success(CommandSourceStack source, Component message, boolean broadcast) {
        source.sendSuccess(() -> message, broadcast);
    }
}
