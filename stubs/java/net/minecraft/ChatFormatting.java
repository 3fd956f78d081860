// Stand-in for Minecraft (not the real thing): text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_PURPLE, GOLD, GRAY, AQUA, YELLOW, LIGHT_PURPLE, WHITE
}
