// Stand-in for Minecraft (not the real thing): a key or mouse input with its modifier keys.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int modifiers();
}
