package com.dalmetia.chronotorch.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

/**
 * The panel screens' shared palette and font.
 *
 * <p>Some of the palette matches {@link OrnateButton}'s constants (brass,
 * glow), so buttons and the panels they sit in use the same tones.
 */
@Environment(EnvType.CLIENT)
final class PanelStyle {

    /** Dark outline colour. */
    static final int C_OUTLINE = -15923200;
    /** Brass tones. */
    static final int C_BRASS = -4684229;
    static final int C_BRASS_HI = -1657254;
    static final int C_BRASS_LO = -9549290;
    /** Wood tones. */
    static final int C_WOOD = -3761043;
    static final int C_WOOD_MID = -5670582;
    static final int C_WOOD_LO = -8760788;
    static final int C_WOOD_OUTLINE = -11915502;
    static final int C_WOOD_HOT = -2247802;
    /** Translucent teal glow, top and bottom of the gradient. */
    static final int C_GLOW_TOP = -866721562;
    static final int C_GLOW_BOTTOM = -1726445940;
    /** Text colours. */
    static final int C_TITLE = -10166;
    /**
     * OrnateButton uses this for its idle label.
     */
    static final int C_LABEL = -860748;
    static final int C_LABEL_DIM = -3761043;
    static final int C_TEXT_DARK = -13952504;
    static final int C_VALUE = -1;

    private PanelStyle() {
    }

    /**
     * Read from the client instance on every call rather than cached.
     */
    static Font font() {
        return Minecraft.getInstance().font;
    }
}
