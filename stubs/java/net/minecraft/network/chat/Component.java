// Stand-in for Minecraft (not the real thing): a piece of text: literal, or translated from the lang files with its arguments.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown, translations and arguments filled in. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }
}
