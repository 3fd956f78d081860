// Stand-in for Minecraft (not the real thing): a key press, by GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    public static final int KEY_ESCAPE = 256, KEY_ENTER = 257, KEY_RIGHT = 262, KEY_LEFT = 263, KEY_SPACE = 32;

    public boolean isLeft() { return key == KEY_LEFT; }
    public boolean isRight() { return key == KEY_RIGHT; }
    public boolean isEscape() { return key == KEY_ESCAPE; }
    public boolean isConfirmation() { return key == KEY_ENTER || key == KEY_SPACE; }
}
