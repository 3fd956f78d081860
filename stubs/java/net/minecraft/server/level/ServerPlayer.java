// Stand-in for Minecraft (not the real thing): a player as the server sees it: level, op level, advancements.
package net.minecraft.server.level;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final int permissionLevel;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    public int permissionLevel() { return permissionLevel; }

    public PlayerAdvancements getAdvancements() { return advancements; }
}
