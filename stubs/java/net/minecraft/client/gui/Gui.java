// Stand-in for Minecraft (not the real thing): the client's GUI layer: the open screen, at a fixed GUI size.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    /** GUI size in scaled pixels; it holds the largest panel (236 x 244) with room around it. */
    public static final int WIDTH = 320, HEIGHT = 256;
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public Screen getScreen() { return screen; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, WIDTH, HEIGHT);
    }
}
