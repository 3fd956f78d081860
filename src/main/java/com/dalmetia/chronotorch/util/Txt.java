package com.dalmetia.chronotorch.util;

import net.minecraft.network.chat.Component;

/**
 * Text components in one place: translated lang keys and plain text.
 */
public final class Txt {
	private Txt() {
	}

	/** The lang key's text with its arguments; the key itself when no translation exists. */
	public static Component tr(String key, Object... args) {
		return Component.translatable(key, args);
	}

	public static Component empty() {
		return Component.empty();
	}

	public static Component literal(String text) {
		return Component.literal(text);
	}
}
