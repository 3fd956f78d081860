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
import net.minecraft.util.Util;

/**
 * A procedurally painted button: a gold outer frame around a dark inset,
 * with small ticks along the long edges and hover/level states layered on
 * top. Everything is drawn as plain rectangles through {@link Gfx}.
 *
 * <p>Three {@linkplain Style variants} exist: {@code DIAL} (brass side
 * studs, edge ticks and a top jewel), {@code GEAR} (a chamfered plaque with
 * two gear glyphs) and {@code ENGRAVED} (a flat face with a cyan light line
 * under the label). The variant is a constructor argument so the host screen
 * picks the look matching the button's role.
 *
 * <p>"Level" is a generic, host-supplied state. Any level above {@code 0}
 * counts as on: the label turns white, the dial lights its ticks, tint and
 * jewel (with a redder tone at level {@code 2}), and the gears spin.
 */
@Environment(EnvType.CLIENT)
final class OrnateButton extends AbstractButton {

    /** Visual style: chooses the face and its layers. */
    enum Style { DIAL, GEAR, ENGRAVED }

    /** Press callback that receives the ornate button itself. */
    interface Press {
        /**
         * Receives the button itself, so one callback can serve several buttons.
         */
        void onPress(OrnateButton button);
    }

    /** 7x7 gear glyph in two alternating tooth frames. */
    private static final String[][] GEAR_FRAMES = {
            {".#.#.#.", "#######", ".##.##.", "###.###", ".##.##.", "#######", ".#.#.#."},
            {"..#.#..", ".#####.", "#######", ".##.##.", "#######", ".#####.", "..#.#.."}};

    // --- Palette (ARGB). Frame: gold outer ring. Inner: dark face with a
    //     teal aurora shared with PanelStyle. ------------------------------ //

    /** Bright outer-frame highlight. */
    private static final int GOLD_HI = -7558;
    /** Outer-frame midtone. */
    private static final int GOLD_MID = -2052022;
    /** Outer-frame shadow. */
    private static final int GOLD_LO = -6656482;
    /** Brightest frame tone, used when hot. */
    private static final int GOLD_HOT = -3928;
    /** Dark rim around the frame. */
    private static final int GOLD_OUTLINE = -12966392;

    /** Brass side studs of the dial. */
    private static final int BRASS_HI = -1657254;
    private static final int BRASS_MID = -4684229;
    private static final int BRASS_LO = -9549290;
    private static final int BRASS_EDGE = -667014;
    /** Dark inner face. */
    private static final int FACE = -15068666;
    private static final int FACE_HOT = -14017526;
    private static final int FACE_TEAL_TOP = -15391713;

    /** Aurora tints. */
    private static final int TEAL_TOP = -866721562;
    private static final int TEAL_BOTTOM = -1726445940;
    private static final int CYAN = -8652034;

    /** Jewel and tick colours. */
    private static final int RED = -50385;
    private static final int RED_SOFT = -3653590;
    private static final int RED_TICK = -38326;
    private static final int RED_TICK_SOFT = -20352;
    private static final int JEWEL_OFF = -11916758;

    /** Text shadow colour. */
    private static final int TEXT_SHADOW = -16120062;

    private final Style style;
    private final Press press;
    /**
     * 0 or below is off. Only exactly 2 gets the red tones; 1 and anything above 2 use the soft
     * tones.
     */
    private int level;

    OrnateButton(Style style, int x, int y, int width, int height, Component message, Press press) {
        super(x, y, width, height, message);
        this.style = style;
        this.press = press;
    }

    /** Sets level state - see {@link OrnateButton}. */
    void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void onPress(InputWithModifiers input) {
        press.onPress(this);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        paint(new Gfx(g));
    }

    // --- procedural face painter ----------------------------------------- //

    private void paint(Gfx g) {
        int bx = wx();
        int by = wy();
        int bw = getWidth();
        int bh = getHeight();
        boolean hot = hot();
        // Animation runs on the client clock rather than the partial tick, so every button with
        // the same style animates in step.
        long now = Util.getMillis();

        switch (style) {
            case DIAL -> paintDial(g, bx, by, bw, bh, hot, now);
            case GEAR -> paintGear(g, bx, by, bw, bh, hot, now);
            case ENGRAVED -> paintEngraved(g, bx, by, bw, bh, hot, now);
        }

        // Centered label: dim when inactive, white when hot or on.
        Font font = PanelStyle.font();
        // Inactive wins over hot and on.
        int labelColor = !active ? ObsidianButton.C_TEXT_DIM
                : (hot || level > 0) ? ObsidianButton.C_TEXT_HOT : PanelStyle.C_LABEL;
        g.text(font, getMessage(), bx + (bw - font.width(getMessage())) / 2,
                by + (bh - 8) / 2, labelColor, true);
    }

    /** The dial toggle: gold casing, ticks along each long edge, dark face,
     *  brass side studs and a top jewel. While on, the ticks chase, the
     *  face pulses with a warm tint and the jewel flickers. */
    private void paintDial(Gfx g, int bx, int by, int bw, int bh, boolean hot, long now) {
        boolean on = level > 0;
        casing(g, bx, by, bw, bh, hot);

        // Ticks along top + bottom inner edges. While on, some ticks light
        // up in a chase pattern.
        int phase = (int) (now / 120L);
        // A tick every 3 px, 6 px clear of each end. Example: bw 60 gives ticks at offsets 6, 9,
        // ..., 51, which is 16 ticks. Even-index ticks are 2 px long and odd ones 1 px.
        for (int x = bx + 6, i = 0; x < bx + bw - 6; x += 3, i++) {
            boolean longPerf = i % 2 == 0;
            // As phase grows, the lit index (-phase mod 6) falls, so the lit ticks move leftward
            // one step every 120 ms.
            boolean lit = on && ((i + phase) % 6 == 0);
            int col = lit ? (level == 2 ? RED_TICK : RED_TICK_SOFT) : GOLD_LO;
            g.fill(x, by + 2, x + 1, by + (longPerf ? 4 : 3), col);
            g.fill(x, by + bh - (longPerf ? 4 : 3), x + 1, by + bh - 2, col);
        }

        // The face: teal-gray at the top fading into the dark face.
        g.fillGradient(bx + 4, by + 4, bx + bw - 4, by + bh - 4, FACE_TEAL_TOP, FACE);

        // Pulsing tint over the face while the dial is on.
        if (on) {
            // Pulse runs from 0.3 to 1.0 over about 1.57 s (2π × 250 ms). That gives a tint alpha
            // between 13 and 45 out of 255.
            float pulse = 0.65f + 0.35f * (float) Math.sin(now / 250.0);
            int tint = (int) (0.18f * pulse * 255.0f) << 24
                    | (level == 2 ? 0xFF5A46 : 0xFF9646);
            g.fill(bx + 4, by + 4, bx + bw - 4, by + bh - 4, tint);
        }

        // Brass side studs, each with a rivet.
        for (int rx : new int[]{bx + 4, bx + bw - 9}) {
            g.fill(rx, by + 4, rx + 5, by + bh - 4, BRASS_MID);
            g.fill(rx, by + 4, rx + 1, by + bh - 4, BRASS_HI);
            g.fill(rx + 4, by + 4, rx + 5, by + bh - 4, BRASS_LO);
            rivet(g, rx + 1, by + bh / 2 - 1);
        }

        // Top-centred jewel: dark while off, flickering red while on.
        int cx = bx + bw / 2 - 1;
        // The socket overlaps the casing's top band at rows 1-2. It must come after casing() or it
        // would be painted over.
        g.fill(cx - 1, by + 1, cx + 3, by + 3, GOLD_LO);
        // Same formula as the tint, so the jewel's flash stays in phase with the face pulse. It
        // flashes while pulse > 0.8, meaning sin > 3/7.
        float pulse = 0.65f + 0.35f * (float) Math.sin(now / 250.0);
        int jewelCol;
        if (!on) {
            jewelCol = JEWEL_OFF;
        } else if (level == 2) {
            jewelCol = pulse > 0.8f ? 0xFFFFB0A0 : RED;
        } else {
            jewelCol = pulse > 0.8f ? 0xFFFF9A7A : RED_SOFT;
        }
        g.fill(cx, by + 1, cx + 2, by + 3, jewelCol);
        if (on) {
            g.fill(cx, by + 1, cx + 1, by + 2, 0xFFFFE0D0);
        }
    }

    /** The twin-gear button: a chamfered plaque with two gear glyphs
     *  flanking the label area; the gears spin while on. */
    private void paintGear(Gfx g, int bx, int by, int bw, int bh, boolean hot, long now) {
        boolean on = level > 0;
        chamferPlaque(g, bx, by, bw, bh, hot);

        // Inner well so the centred label sits on a dark face rather than
        // directly on the gold rim.
        g.fillGradient(bx + 5, by + 5, bx + bw - 5, by + bh - 5, FACE_TEAL_TOP, FACE);

        // Aurora over the inner face while hot or on; it pulses while on.
        if (on || hot) {
            // On: 0.5 to 1.0. Hover alone: a fixed 0.25. When on, hover does not change the
            // aurora.
            float pulse = on ? 0.75f + 0.25f * (float) Math.sin(now / 300.0) : 0.25f;
            g.fillGradient(bx + 5, by + 5, bx + bw - 5, by + bh - 5,
                    scaleAlpha(TEAL_TOP, pulse), scaleAlpha(TEAL_BOTTOM, pulse));
        }

        // Two gears spin at the same loop; the offset of 1 between frames
        // keeps them from sitting in lockstep.
        int cyc = on ? (int) (now / 160L) : 0;
        int gy = by + (bh - 7) / 2;
        gear(g, bx + 6, gy, cyc, hot);
        // A 6 px margin plus the 7 px glyph mirrors the left gear at bx + 6.
        gear(g, bx + bw - 13, gy, cyc + 1, hot);
    }

    /** The engraved button: gold casing with alternating edge dots, a flat
     *  face, and a cyan light line under the label that sways while hot. */
    private void paintEngraved(Gfx g, int bx, int by, int bw, int bh, boolean hot, long now) {
        casing(g, bx, by, bw, bh, hot);

        // Alternating dots along the casing edges.
        for (int x = bx + 4, i = 0; x < bx + bw - 5; x += 2, i++) {
            boolean longPerf = i % 2 == 0;
            int col = longPerf ? GOLD_LO : GOLD_HOT;
            g.fill(x, by + (longPerf ? 1 : 2), x + 1, by + (longPerf ? 2 : 3), col);
            g.fill(x, by + bh - (longPerf ? 2 : 3), x + 1, by + bh - (longPerf ? 1 : 2),
                    longPerf ? GOLD_HOT : GOLD_LO);
        }

        // Starts 1 px inside casing()'s dark inset, which leaves a 1 px dark ring around the face.
        g.fill(bx + 4, by + 4, bx + bw - 4, by + bh - 4,
                hot ? FACE_HOT : FACE);

        // Cyan light line below the label: centred when idle, swaying and
        // brighter while hot. Each segment's alpha falls off linearly from
        // the centre, so the band has a soft beam-of-light shape.
        int ty = by + (bh - 8) / 2 + 10;
        int faceW = bw - 16;
        // Nine segments (dx -4..4). Example: bw 80 gives faceW 64 and step 7. The idle centre is
        // then bx + 40. Segment alpha runs from 200 at the centre to 40 at the ends, or 255 to 51
        // while hot.
        int step = Math.max(1, faceW / 9);
        float phase = hot ? 0.5f + 0.45f * (float) Math.sin(now / 350.0) : 0.5f;
        int cx = bx + 8 + (int) (phase * faceW);
        for (int dx = -4; dx <= 4; dx++) {
            float fall = 1f - Math.abs(dx) / 5f;
            int alpha = (int) (fall * (hot ? 255 : 200));
            // Segments are clamped to 8 px inside each edge. Below 17 px of width nothing passes
            // the ex > sx test, so no line is drawn. With an even step, neighbouring segments
            // overlap by 1 px and their alphas stack there.
            int sx = Math.max(bx + 8, cx + dx * step - step / 2);
            int ex = Math.min(bx + bw - 8, cx + dx * step + step / 2 + 1);
            if (ex > sx) {
                g.fill(sx, ty, ex, ty + 1, (alpha << 24) | 0x7BFAFE);
            }
        }
    }

    /**
     * Casing shared by the dial and engraved styles: a gold band with a 1 px
     * dark outline around it and a dark inset inside, brighter when hot.
     */
    private static void casing(Gfx g, int bx, int by, int bw, int bh, boolean hot) {
        // When hot each tone shifts one step brighter.
        int hi = hot ? GOLD_HOT : GOLD_HI;
        int mid = hot ? GOLD_HI : GOLD_MID;
        int lo = hot ? GOLD_MID : GOLD_LO;
        // Outline.
        g.fill(bx + 1, by, bx + bw - 1, by + bh, GOLD_OUTLINE);
        g.fill(bx, by + 1, bx + bw, by + bh - 1, GOLD_OUTLINE);
        // 2 px band, top/left is the brightest.
        g.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, mid);
        g.fill(bx + 2, by + 1, bx + bw - 2, by + 2, hi);
        g.fill(bx + 1, by + 2, bx + 2, by + bh - 2, hi);
        g.fill(bx + 2, by + bh - 2, bx + bw - 2, by + bh - 1, lo);
        g.fill(bx + bw - 2, by + 2, bx + bw - 1, by + bh - 2, lo);
        // Inner corners in the midtone.
        g.fill(bx + 1, by + 1, bx + 2, by + 2, mid);
        g.fill(bx + bw - 2, by + 1, bx + bw - 1, by + 2, mid);
        g.fill(bx + 1, by + bh - 2, bx + 2, by + bh - 1, mid);
        g.fill(bx + bw - 2, by + bh - 2, bx + bw - 1, by + bh - 1, mid);
        // Inset.
        g.fill(bx + 3, by + 3, bx + bw - 3, by + bh - 3, GOLD_OUTLINE);
    }

    /** The gear-button plaque: chamfered corners and symmetric gold rim. */
    private static void chamferPlaque(Gfx g, int bx, int by, int bw, int bh, boolean hot) {
        int hi = hot ? GOLD_HOT : GOLD_HI;
        int mid = hot ? GOLD_HI : GOLD_MID;
        int lo = hot ? GOLD_MID : GOLD_LO;
        // Three overlapping outline rectangles cut stepped corners. The lo ring at +3 and the mid
        // ring at +4 stay visible around the +5 well that paintGear draws.
        g.fill(bx + 2, by, bx + bw - 2, by + bh, GOLD_OUTLINE);
        g.fill(bx, by + 2, bx + bw, by + bh - 2, GOLD_OUTLINE);
        g.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, GOLD_OUTLINE);
        g.fill(bx + 2, by + 1, bx + bw - 2, by + bh - 1, mid);
        g.fill(bx + 1, by + 2, bx + bw - 1, by + bh - 2, mid);
        g.fill(bx + 2, by + 1, bx + bw - 2, by + 2, hi);
        g.fill(bx + 1, by + 2, bx + 2, by + bh - 2, hi);
        g.fill(bx + 2, by + bh - 2, bx + bw - 2, by + bh - 1, lo);
        g.fill(bx + bw - 2, by + 2, bx + bw - 1, by + bh - 2, lo);
        g.fill(bx + 3, by + 3, bx + bw - 3, by + bh - 3, lo);
        g.fill(bx + 4, by + 4, bx + bw - 4, by + bh - 4, mid);
    }

    /** 2x2 brass rivet with a highlighted corner. */
    private static void rivet(Gfx g, int cx, int cy) {
        g.fill(cx, cy, cx + 2, cy + 2, BRASS_LO);
        g.fill(cx, cy, cx + 1, cy + 1, BRASS_EDGE);
    }

    /** Procedural gear glyph: 7x7 mask at the supplied position, two
     *  alternating tooth frames cycled by {@code frame}, brighter on hover. */
    private static void gear(Gfx g, int cx, int cy, int frame, boolean hot) {
        // Placement assumes 7×7 frames (callers centre on 7 and leave 7 px for the right gear).
        // floorMod keeps negative frame values in range.
        String[] pattern = GEAR_FRAMES[Math.floorMod(frame, 2)];
        for (int py = 0; py < pattern.length; py++) {
            String row = pattern[py];
            for (int px = 0; px < row.length(); px++) {
                if (row.charAt(px) == '#') {
                    int col = (px + py) % 3 == 0 ? (hot ? GOLD_HOT : GOLD_HI) : GOLD_MID;
                    g.fill(cx + px, cy + py, cx + px + 1, cy + py + 1, col);
                }
            }
        }
        // Punches the centre hole over whatever the mask drew there.
        g.fill(cx + 3, cy + 3, cx + 4, cy + 4, GOLD_OUTLINE);
    }

    /** Alpha-multiplies an ARGB by {@code factor} in {@code [0, 1]}. */
    private static int scaleAlpha(int argb, float factor) {
        // >>> keeps the sign bit from smearing into the alpha. Example: alpha 200 × 0.25 gives 50.
        // Factor is meant to stay in [0, 1].
        int a = (int) (((argb >>> 24) & 0xff) * factor);
        return (a << 24) | (argb & 0x00ffffff);
    }

    // --- host geometry/state --------------------------------------------- //

    private int wx() {
        return getX();
    }

    private int wy() {
        return getY();
    }

    private boolean hot() {
        return isHoveredOrFocused();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
