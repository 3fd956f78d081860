/*
 * Static helpers that pass chunk-coordinate lookups and packing straight through to ChunkPos, so
 * callers reach those calls through one class.
 */
package com.dalmetia.chronotorch.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public final class ChunkPosCompat {
	private ChunkPosCompat() {
	}

	public static ChunkPos of(BlockPos pos) {
		return ChunkPos.containing(pos);
	}

	public static int x(ChunkPos chunk) {
		return chunk.x();
	}

	public static int z(ChunkPos chunk) {
		return chunk.z();
	}

	public static long pack(ChunkPos chunk) {
		return chunk.pack();
	}

	/**
	 * Packs the two chunk coordinates without building a ChunkPos first.
	 */
	public static long pack(int chunkX, int chunkZ) {
		return ChunkPos.pack(chunkX, chunkZ);
	}
}
