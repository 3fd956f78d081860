// Stand-in for Minecraft (not the real thing): text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    BLACK(0x000000), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), AQUA(0x55FFFF), YELLOW(0xFFFF55),
    LIGHT_PURPLE(0xFF55FF), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public int getColor() { return color; }
}
