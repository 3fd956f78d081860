package com.dalmetia.chronotorch.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The drawing calls the screens and buttons use, over the frame's {@link GuiGraphicsExtractor}.
 */
@Environment(EnvType.CLIENT)
public final class Gfx {
    /** Untinted: every channel multiplied by 1. */
    private static final int WHITE = 0xFFFFFFFF;

    private final GuiGraphicsExtractor g;

    public Gfx(GuiGraphicsExtractor g) {
        this.g = g;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        g.fill(x0, y0, x1, y1, color);
    }

    /** Top colour at y0, bottom colour at y1. */
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        g.fillGradient(x0, y0, x1, y1, top, bottom);
    }

    /** Draws the w x h region at (u, v) of a texW x texH texture at (x, y). */
    public void blit(Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        g.blit(texture, x, y, u, v, w, h, texW, texH, WHITE);
    }

    /** Same as blit, with every texel multiplied by the ARGB tint. */
    public void blitTinted(Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH, int tint) {
        g.blit(texture, x, y, u, v, w, h, texW, texH, tint);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        g.text(font, text, x, y, color, shadow);
    }

    /** Centred on x, with a shadow. */
    public void centeredText(Font font, Component text, int x, int y, int color) {
        g.text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void item(ItemStack stack, int x, int y) {
        g.item(stack, x, y);
    }
}
