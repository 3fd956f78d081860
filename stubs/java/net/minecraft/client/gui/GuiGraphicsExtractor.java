// Stand-in for Minecraft (not the real thing): paints GUI rectangles, textures, text and item icons into an ARGB image.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static final Map<Identifier, BufferedImage> TEXTURES = new HashMap<>();
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final BufferedImage image;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() { return image; }

    public void fill(int x0, int y0, int x1, int y1, int argb) { fillGradient(x0, y0, x1, y1, argb, argb); }

    /** Fills the rectangle, blending from the top colour to the bottom one row by row. */
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        int minX = Math.min(x0, x1), maxX = Math.max(x0, x1), minY = Math.min(y0, y1), maxY = Math.max(y0, y1);
        for (int y = minY; y < maxY; y++) {
            int color = lerp(top, bottom, maxY - minY <= 1 ? 0f : (float) (y - minY) / (maxY - minY - 1));
            for (int x = minX; x < maxX; x++) blend(x, y, color);
        }
    }

    /** Draws the w x h region at (u, v) of a texWidth x texHeight texture, each texel multiplied by the tint. */
    public void blit(Identifier texture, int x, int y, float u, float v, int w, int h, int texWidth, int texHeight, int tint) {
        BufferedImage tex = texture(texture);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int tx = (int) ((u + i) * tex.getWidth() / texWidth), ty = (int) ((v + j) * tex.getHeight() / texHeight);
                if (tx < 0 || ty < 0 || tx >= tex.getWidth() || ty >= tex.getHeight()) continue;
                blend(x + i, y + j, multiply(tex.getRGB(tx, ty), tint));
            }
        }
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawChars(s, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        drawChars(s, x, y, color);
    }

    /** Stand-in icon: a square in a colour taken from the item's id, with a dark rim. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int rgb = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode() & 0xFFFFFF | 0x404040;
        fill(x, y, x + 16, y + 16, 0xFF202020);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
    }

    private void drawChars(String s, int x, int y, int color) {
        BufferedImage glyphs = new BufferedImage(Math.max(1, s.length() * Font.CHAR_WIDTH), 9, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = glyphs.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(AWT_FONT);
        g.setColor(java.awt.Color.WHITE);
        // Each character is drawn with a platform monospaced font in a fixed six-pixel cell, so
        // glyph shapes and widths differ from Minecraft's own font.
        for (int i = 0; i < s.length(); i++) g.drawString(String.valueOf(s.charAt(i)), i * Font.CHAR_WIDTH, 8);
        g.dispose();
        for (int j = 0; j < glyphs.getHeight(); j++) {
            for (int i = 0; i < glyphs.getWidth(); i++) {
                if ((glyphs.getRGB(i, j) >>> 24) > 127) blend(x + i, y + j, color);
            }
        }
    }

    private void blend(int x, int y, int src) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        int sa = src >>> 24;
        if (sa == 0) return;
        int dst = image.getRGB(x, y), da = dst >>> 24;
        int oa = sa + da * (255 - sa) / 255;
        int out = oa << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            int sc = src >> shift & 0xFF, dc = dst >> shift & 0xFF;
            int c = oa == 0 ? 0 : (sc * sa + dc * da * (255 - sa) / 255) / oa;
            out |= c << shift;
        }
        image.setRGB(x, y, out);
    }

    private static int lerp(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = a >>> shift & 0xFF, cb = b >>> shift & 0xFF;
            out |= (int) (ca + (cb - ca) * t) << shift;
        }
        return out;
    }

    private static int multiply(int a, int b) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) out |= ((a >>> shift & 0xFF) * (b >>> shift & 0xFF) / 255) << shift;
        return out;
    }

    private static synchronized BufferedImage texture(Identifier id) {
        return TEXTURES.computeIfAbsent(id, k -> {
            String path = "assets/" + k.getNamespace() + "/" + k.getPath();
            try (InputStream in = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(path)) {
                // A missing texture throws in this stub, whereas Minecraft logs it and draws its
                // missing-texture placeholder instead.
                if (in == null) throw new IOException("Missing texture " + path);
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
