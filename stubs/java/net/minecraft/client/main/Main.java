// Stand-in for Minecraft (not the real thing): starts the game (vanilla content, the mods through Fabric Loader, an integrated server with one op player "Dev" near 0 64 0, and its client), then runs console commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    private final MinecraftServer server;
    private final Minecraft client;
    private final ServerPlayer player;
    private final ClientInput input;

    private Main(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        this.client = new Minecraft(server, player);
        this.input = new ClientInput(client);
    }

    /** Loads the game and the mods (once per process), then starts a new server in the game folder and joins it. */
    public static Main start(Path gameDir) {
        Bootstrap.bootStrap();
        FabricLoaderImpl.INSTANCE.load(gameDir);
        MinecraftServer server = new MinecraftServer(FabricLoaderImpl.INSTANCE.getGameDir());
        ServerPlayer player = server.addPlayer("Dev", Commands.LEVEL_OWNERS, new BlockPos(0, 64, 0));
        return new Main(server, player);
    }

    public MinecraftServer server() { return server; }
    public Minecraft client() { return client; }
    public ServerPlayer player() { return player; }

    /** Runs one console line as the player Dev types it; returns what the game answers. */
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        String command = line.strip();
        if (command.isEmpty() || command.startsWith("#")) return out;
        String[] words = (command.startsWith("/") ? command.substring(1) : command).split(" +");
        if (ClientInput.handles(words[0])) {
            out.addAll(input.run(words));
        } else {
            CommandSourceStack source = server.createCommandSourceStack(player, message -> out.add(message.getString()));
            server.getCommands().performPrefixedCommand(source, command);
        }
        server.runAllTasks();
        client.tick();
        client.renderFrame();
        return out;
    }

    /** Game folder as the first argument (default "run"); commands from standard input, one a line. */
    public static void main(String[] args) throws IOException {
        Main game = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.strip());
            for (String answer : game.run(line)) System.out.println(answer);
        }
    }
}
