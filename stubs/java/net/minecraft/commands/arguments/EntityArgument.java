// Stand-in for Minecraft (not the real thing): a player argument, by name or @s / @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument {
    private EntityArgument() {}

    public static ArgumentType<String> player() {
        return reader -> {
            String name = reader.readUnquotedString();
            if (name.isEmpty()) throw new CommandSyntaxException("Expected a player");
            return name;
        };
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        // @s and @p both give the source's player, else the first player; Minecraft's @s needs an
        // entity source and @p takes the nearest player.
        ServerPlayer player = selector.equals("@s") || selector.equals("@p")
                ? (source.getPlayer() != null ? source.getPlayer() : source.getServer().getPlayerList().getPlayers().stream().findFirst().orElse(null))
                : source.getServer().getPlayerList().getPlayerByName(selector);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
