package com.dalmetia.chronotorch.util;

/**
 * Packs colour channels into one ARGB int.
 */
public final class ColorCompat {
	private ColorCompat() {
	}

	/** Channels 0..255; each is masked to its byte. */
	public static int argb(int a, int r, int g, int b) {
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
	}

	/** Channels 0.0..1.0, so 0.9 alpha gives 229. */
	public static int fromFloat(float a, float r, float g, float b) {
		return argb((int) (a * 255.0F), (int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F));
	}
}
