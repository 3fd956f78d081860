package com.dalmetia.chronotorch.client.screen;

import com.dalmetia.chronotorch.client.compat.Gfx;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * {@link OrnateButton}'s sibling for the obsidian palette: a flat solid-fill
 * button with a beveled plate edge. An optional {@linkplain #glyph icon}
 * sits to the left of the label. Purely presentational; the host supplies
 * the press behaviour and decides the {@linkplain #setLit lit} look.
 */
@Environment(EnvType.CLIENT)
final class ObsidianButton extends AbstractButton {

    /**
     * ARGB colours. OrnateButton also reads C_TEXT_DIM for its inactive label, so changing it
     * restyles both button kinds.
     */
    static final int C_GOLD = -2842564;
    static final int C_GOLD_HI = -733078;
    static final int C_GOLD_LO = -7708132;
    static final int C_OBSIDIAN = -15069146;
    static final int C_OBSIDIAN_HI = -13886398;
    static final int C_OBSIDIAN_LO = -15988970;
    static final int C_LIT = -10868214;
    static final int C_LIT_HI = -7715820;
    static final int C_TEXT = -733078;
    static final int C_TEXT_HOT = -1;
    static final int C_TEXT_DIM = -6651808;

    /** Icon edge length, and the gap between the icon and the label. */
    private static final int GLYPH = 8;
    private static final int GLYPH_GAP = 3;
    /**
     * Edge length of the square icon sheet; glyph u/v are pixel offsets into it.
     */
    private static final int SHEET = 256;

    /** Runs the host's press behaviour. */
    interface Press {
        void onPress(ObsidianButton button);
    }

    /**
     * Called on every press with no null check, so it must be non-null.
     */
    private final Press press;
    private boolean lit;
    private boolean segment;
    /**
     * Only read in segment mode. It defaults to false, so a cell draws its left seam unless
     * segment(true) was called.
     */
    private boolean first;
    private Identifier glyphSheet;
    private int glyphU;
    private int glyphV;

    ObsidianButton(int x, int y, int w, int h, Component label, Press press) {
        super(x, y, w, h, label);
        this.press = press;
    }

    /** Switches the toggled/lit face. */
    void setLit(boolean lit) {
        this.lit = lit;
    }

    /**
     * Draws this button as one cell of a row of buttons laid end to end:
     * no frame, only top and bottom edge lines, and a dim seam on the left
     * of every cell but the first.
     *
     * @param head whether this is the first cell of the row (no left seam)
     */
    ObsidianButton segment(boolean head) {
        this.segment = true;
        this.first = head;
        return this;
    }

    /**
     * Gives the button an icon drawn to the left of the label. The icon is a
     * {@value #GLYPH} px square at {@code (u, v)} on a {@value #SHEET} px
     * {@code sheet}; icon and label are centred together, {@value #GLYPH_GAP}
     * px apart.
     */
    ObsidianButton glyph(Identifier sheet, int u, int v) {
        this.glyphSheet = sheet;
        this.glyphU = u;
        this.glyphV = v;
        return this;
    }

    @Override
    public void onPress(InputWithModifiers input) {
        press.onPress(this);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        paint(new Gfx(g));
    }

    private void paint(Gfx g) {
        int bx = wx();
        int by = wy();
        int bw = getWidth();
        int bh = getHeight();
        boolean hot = hot();
        // Lit picks the lit pair and hot the lighter tone of that pair, so hover still shows on a
        // lit button.
        int face = lit ? (hot ? C_LIT_HI : C_LIT) : (hot ? C_OBSIDIAN_HI : C_OBSIDIAN);

        if (segment) {
            // Later fills overwrite earlier ones, so the face goes down first and the edge lines
            // go on top. There is no gold frame here, so hover only changes the face.
            g.fill(bx, by, bx + bw, by + bh, face);
            // Beveled plate edge without corners: top/bottom lines, and a
            // dim seam where two cells meet.
            g.fill(bx, by, bx + bw, by + 1, lit ? C_LIT_HI : C_OBSIDIAN_HI);
            g.fill(bx, by + bh - 1, bx + bw, by + bh, C_OBSIDIAN_LO);
            if (!first) {
                g.fill(bx, by, bx + 1, by + bh, C_GOLD_LO);
            }
        } else {
            // 1px gold frame, flat fill, and a beveled plate edge (light
            // top, dark bottom).
            g.fill(bx, by, bx + bw, by + bh, hot ? C_GOLD_HI : C_GOLD_LO);
            // Insetting by 1 px leaves the first fill showing as a 1 px frame, which brightens on
            // hover.
            g.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, face);
            g.fill(bx + 1, by + 1, bx + bw - 1, by + 2, lit ? C_LIT_HI : C_OBSIDIAN_HI);
            g.fill(bx + 1, by + bh - 2, bx + bw - 1, by + bh - 1, C_OBSIDIAN_LO);
        }

        Font font = PanelStyle.font();
        int color;
        // Inactive wins over hot and lit, so a disabled button never shows the bright text.
        if (!active) {
            color = C_TEXT_DIM;
        } else if (hot || lit) {
            color = C_TEXT_HOT;
        } else {
            color = C_TEXT;
        }
        int width = font.width(getMessage());
        int lead = glyphSheet == null ? 0 : GLYPH + GLYPH_GAP;
        // Icon and label are centred as one block. Example: bw 100, label 40, icon lead 11 gives
        // (100 - 11 - 40) / 2 = 24, so the icon is at bx+24 and the text at bx+35. Content wider
        // than bw gives a negative offset and overhangs both sides.
        int gx = bx + (bw - lead - width) / 2;
        if (glyphSheet != null) {
            g.blit(glyphSheet, gx, by + (bh - GLYPH) / 2,
                    glyphU, glyphV, GLYPH, GLYPH, SHEET, SHEET);
        }
        // The label's y uses GLYPH rather than the font height, so text and icon share a top row.
        // Changing GLYPH moves the label even when there is no icon.
        g.text(font, getMessage(), gx + lead, by + (bh - GLYPH) / 2, color, true);
    }

    private int wx() {
        return getX();
    }

    private int wy() {
        return getY();
    }

    private boolean hot() {
        // Keyboard focus counts as hot as well as mouse hover.
        return isHoveredOrFocused();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
