/*
 * Static helpers that return a server player's level and, through that level, its server.
 */
package com.dalmetia.chronotorch.util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerCompat {
	private PlayerCompat() {
	}

	public static ServerLevel level(ServerPlayer player) {
		return player.level();
	}

	/**
	 * Goes through level() so both lookups share one path.
	 */
	public static MinecraftServer server(ServerPlayer player) {
		return level(player).getServer();
	}
}
