// Stand-in for Minecraft (not the real thing): the few vanilla commands the mod is tried with, plus /use (a player's right-click), /entities (lists a level's entities) and /weatherstate (a level's rain and thunder).
package net.minecraft.server.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VanillaCommands {
    private VanillaCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Reads plain integer x y z only; vanilla also takes ~ and ^ coordinates and a destroy,
        // keep or replace mode.
        d.register(Commands.literal("setblock").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(pos(Commands.argument("block", StringArgumentType.word()).executes(VanillaCommands::setBlock), null)));
        d.register(Commands.literal("data").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("get").then(Commands.literal("block").then(pos(null, VanillaCommands::dataGetBlock)))));
        d.register(Commands.literal("use")
                .then(pos(null, VanillaCommands::use)));
        d.register(Commands.literal("tick").requires(Commands.hasPermission(3))
                .then(Commands.literal("step").executes(c -> step(c, 1))
                        .then(Commands.argument("ticks", IntegerArgumentType.integer(1, 100000))
                                .executes(c -> step(c, IntegerArgumentType.getInteger(c, "ticks")))))
                .then(Commands.literal("freeze").executes(c -> freeze(c, true)))
                .then(Commands.literal("unfreeze").executes(c -> freeze(c, false))));
        d.register(Commands.literal("time").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("query").then(Commands.literal("daytime").executes(VanillaCommands::queryDaytime))));
        d.register(Commands.literal("gamerule").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("rule", StringArgumentType.word()).executes(c -> gamerule(c, null))
                        .then(Commands.argument("value", StringArgumentType.word())
                                .executes(c -> gamerule(c, StringArgumentType.getString(c, "value"))))));
        d.register(Commands.literal("reload").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(c -> {
            c.getSource().getServer().reloadResources();
            c.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
            return 0;
        }));
        d.register(Commands.literal("advancement").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("grant").then(Commands.argument("targets", EntityArgument.player())
                        .then(Commands.literal("only").then(Commands.argument("advancement", StringArgumentType.word())
                                .executes(VanillaCommands::grant))))));
        d.register(Commands.literal("summon").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("entity", StringArgumentType.word()).then(pos(null, VanillaCommands::summon))));
        d.register(Commands.literal("kill").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("type", StringArgumentType.word()).executes(VanillaCommands::kill)));
        d.register(Commands.literal("entities").executes(VanillaCommands::entities));
        d.register(Commands.literal("weatherstate").executes(c -> {
            ServerLevel level = c.getSource().getLevel();
            c.getSource().sendSuccess(() -> Component.literal("Raining " + level.isRaining() + ", thundering " + level.isThundering()), false);
            return level.isRaining() ? 1 : 0;
        }));
    }

    /** x y z arguments; z leads on to the given node, or runs the given command. */
    private static RequiredArgumentBuilder<CommandSourceStack, Integer> pos(RequiredArgumentBuilder<CommandSourceStack, ?> then,
                                                                         Command<CommandSourceStack> run) {
        RequiredArgumentBuilder<CommandSourceStack, Integer> z = Commands.argument("z", IntegerArgumentType.integer());
        if (then != null) z.then(then);
        if (run != null) z.executes(run);
        return Commands.argument("x", IntegerArgumentType.integer())
                .then(Commands.argument("y", IntegerArgumentType.integer()).then(z));
    }

    private static BlockPos blockPos(CommandContext<CommandSourceStack> c) {
        return new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
    }

    /** Reads "namespace:block[property=value,...]". */
    public static BlockState parseState(String text) throws CommandSyntaxException {
        // Unlike vanilla's block parser, this reads no trailing {nbt} part and no #tag.
        int bracket = text.indexOf('[');
        Identifier id = Identifier.tryParse(bracket < 0 ? text : text.substring(0, bracket));
        Block block = id == null ? null : BuiltInRegistries.BLOCK.getValue(id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + text + "'");
        BlockState state = block.defaultBlockState();
        if (bracket < 0) return state;
        if (!text.endsWith("]")) throw new CommandSyntaxException("Expected ']' to close block state properties");
        String body = text.substring(bracket + 1, text.length() - 1);
        // A property named twice is set twice, with the last value winning; vanilla rejects a
        // duplicate property.
        for (String pair : body.isEmpty() ? new String[0] : body.split(",")) {
            String[] kv = pair.split("=", 2);
            state = withProperty(state, kv[0], kv.length > 1 ? kv[1] : "", text);
        }
        return state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState withProperty(BlockState state, String name, String value, String text) throws CommandSyntaxException {
        for (Property<?> p : state.getBlock().getStateDefinition().getProperties()) {
            if (!p.getName().equals(name)) continue;
            Comparable parsed = p.parse(value);
            if (parsed == null) throw new CommandSyntaxException("Block " + text + " does not accept '" + value + "' for " + name);
            return state.setValue((Property) p, parsed);
        }
        throw new CommandSyntaxException("Block " + text + " does not have property '" + name + "'");
    }

    private static int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos pos = blockPos(c);
        BlockState state = parseState(StringArgumentType.getString(c, "block"));
        if (!c.getSource().getLevel().setBlock(pos, state, 3)) throw new CommandSyntaxException("Could not set the block");
        c.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos), true);
        return 1;
    }

    private static int dataGetBlock(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().getLevel();
        BlockPos pos = blockPos(c);
        BlockEntity be = level.getBlockEntity(pos);
        // Vanilla fails on a block that has no block entity and prints only its NBT; this reports
        // the state and both light levels, with a placeholder text when there is no block entity.
        String data = be == null ? "no block entity" : be.saveWithoutMetadata(level.registryAccess()).toString();
        String text = pos + ": " + level.getBlockState(pos) + ", block light " + level.getBrightness(LightLayer.BLOCK, pos)
                + ", sky light " + level.getBrightness(LightLayer.SKY, pos) + ", " + data;
        c.getSource().sendSuccess(() -> Component.literal(text), false);
        return 1;
    }

    private static int use(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayer();
        if (player == null) throw new CommandSyntaxException("Only a player can use a block");
        ServerLevel level = player.level();
        BlockPos pos = blockPos(c);
        BlockState state = level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), Direction.UP, pos);
        InteractionResult result = state.getBlock().useWithoutItem(state, level, pos, player, hit);
        level.getServer().runAllTasks();
        c.getSource().sendSuccess(() -> Component.literal("Used " + state + " at " + pos + ": " + result), false);
        return result == InteractionResult.PASS ? 0 : 1;
    }

    private static int step(CommandContext<CommandSourceStack> c, int ticks) {
        var server = c.getSource().getServer();
        // Runs the ticks at once, whether or not the game is frozen; vanilla only queues steps
        // while frozen and fails otherwise.
        if (server.tickRateManager().isFrozen()) server.tickRateManager().stepGameIfPaused(ticks);
        for (int i = 0; i < ticks; i++) server.tick();
        server.runAllTasks();
        c.getSource().sendSuccess(() -> Component.literal("Stepped " + ticks + " tick(s)"), false);
        return ticks;
    }

    private static int freeze(CommandContext<CommandSourceStack> c, boolean frozen) {
        c.getSource().getServer().tickRateManager().setFrozen(frozen);
        c.getSource().sendSuccess(() -> Component.literal(frozen ? "The game is frozen" : "The game is running normally"), true);
        return 1;
    }

    private static int queryDaytime(CommandContext<CommandSourceStack> c) {
        int daytime = (int) Math.floorMod(c.getSource().getLevel().getDefaultClockTime(), 24000L);
        c.getSource().sendSuccess(() -> Component.literal("The time is " + daytime), false);
        return daytime;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int gamerule(CommandContext<CommandSourceStack> c, String value) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "rule");
        // Vanilla has one literal per rule, so an unknown name fails while parsing; here any word
        // is read and then looked up.
        GameRule rule = GameRules.byName(name);
        if (rule == null) throw new CommandSyntaxException("Unknown game rule '" + name + "'");
        GameRules rules = c.getSource().getServer().getGameRules();
        if (value == null) {
            c.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + " is currently set to: " + rules.get(rule)), false);
            return 1;
        }
        try {
            rules.set(rule, rule.parser().apply(value));
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid value '" + value + "' for game rule " + name);
        }
        c.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + " is now set to: " + rules.get(rule)), true);
        return 1;
    }

    private static int grant(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Takes a single player and grants the advancement even if it is already done; vanilla
        // takes several targets and fails when none of them changes.
        ServerPlayer player = EntityArgument.getPlayer(c, "targets");
        String name = StringArgumentType.getString(c, "advancement");
        Identifier id = Identifier.tryParse(name);
        AdvancementHolder holder = id == null ? null : c.getSource().getServer().getAdvancements().get(id);
        if (holder == null) throw new CommandSyntaxException("No advancement was found by the name '" + name + "'");
        player.getAdvancements().getOrStartProgress(holder).grant();
        c.getSource().sendSuccess(() -> Component.literal("Granted the advancement [" + id + "] to " + player.getScoreboardName()), true);
        return 1;
    }

    private static EntityType<?> entityType(String name) throws CommandSyntaxException {
        Identifier id = Identifier.tryParse(name);
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getValue(id);
        if (type == null) throw new CommandSyntaxException("Unknown entity type '" + name + "'");
        return type;
    }

    private static int summon(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        EntityType<?> type = entityType(StringArgumentType.getString(c, "entity"));
        ServerLevel level = c.getSource().getLevel();
        Entity entity = type.create(level);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        // Integer x and z are used as given; vanilla centres them on the block, so 10 64 10 lands
        // at 10.5 64 10.5.
        entity.setPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
        level.addFreshEntity(entity);
        c.getSource().sendSuccess(() -> Component.literal("Summoned new " + entity.getName().getString()), true);
        return 1;
    }

    private static int kill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Takes an entity type name where vanilla takes an entity selector.
        EntityType<?> type = entityType(StringArgumentType.getString(c, "type"));
        int killed = 0;
        for (Entity e : new ArrayList<>(c.getSource().getLevel().getEntities())) {
            if (e.getType() != type) continue;
            if (e instanceof LivingEntity living) living.kill(); else e.discard();
            killed++;
        }
        c.getSource().getServer().runAllTasks();
        if (killed == 0) throw new CommandSyntaxException("No entity was found");
        int count = killed;
        c.getSource().sendSuccess(() -> Component.literal("Killed " + count + " entities"), true);
        return killed;
    }

    private static int entities(CommandContext<CommandSourceStack> c) {
        var list = c.getSource().getLevel().getEntities();
        c.getSource().sendSuccess(() -> Component.literal(list.size() + " entities"), false);
        for (Entity e : list) {
            String text = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " at " + e.getX() + " " + e.getY() + " " + e.getZ()
                    + (e instanceof net.minecraft.world.entity.item.ItemEntity item
                    ? ": " + item.getItem() + ", pickup delay " + item.getPickupDelay() : "");
            c.getSource().sendSuccess(() -> Component.literal(text), false);
        }
        return list.size();
    }
}
