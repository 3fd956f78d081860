package com.dalmetia.chronotorch.client.screen;

import com.dalmetia.chronotorch.client.compat.Gfx;
import com.dalmetia.chronotorch.util.Txt;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A {@link net.minecraft.client.gui.components.AbstractSliderButton} with discrete steps, painted in
 * the panel's brass palette instead of vanilla's widget texture.
 */
@Environment(EnvType.CLIENT)
final class BrassSlider extends AbstractSliderButton {
    private static final int KNOB_W = 8;

    private final int steps;
    private final IntConsumer onChange;
    private final IntFunction<Component> label;

    BrassSlider(int x, int y, int w, int h, int initialStep, int steps,
                IntConsumer onChange, IntFunction<Component> label) {
        // With no steps, start at 0 to avoid dividing by zero.
        super(x, y, w, h, Txt.empty(), steps <= 0 ? 0.0 : (double) initialStep / steps);
        // Negative step counts act like 0, so current() is then always 0.
        this.steps = Math.max(0, steps);
        this.onChange = onChange;
        this.label = label;
        updateMessage();
    }

    /**
     * Maps value in [0, 1] to the nearest step. For example, with 10 steps a value of 0.46 gives
     * 5.
     */
    private int current() {
        return (int) Math.round(value * steps);
    }

    @Override
    protected void updateMessage() {
        setMessage(label.apply(current()));
    }

    @Override
    protected void applyValue() {
        int step = current();
        // A drag can land between step boundaries; snap the stored value to the discrete step so the
        // knob position and the fired value always agree.
        value = steps <= 0 ? 0.0 : step / (double) steps;
        onChange.accept(step);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // Left/Right step by exactly one discrete value.
        if (canChangeValue && (input.isLeft() || input.isRight())) {
            int delta = input.isLeft() ? -1 : 1;
            // The clamp makes pressing past either end a no-op at step 0 or steps.
            int step = Mth.clamp(current() + delta, 0, steps);
            // setValue runs applyValue when the value changes, so onChange fires from here as
            // well.
            setValue(steps <= 0 ? 0.0 : step / (double) steps);
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        paint(new Gfx(g));
        handleCursor(g);
    }

    private void paint(Gfx g) {
        int x = wx(), y = wy(), w = getWidth(), h = getHeight();
        boolean hot = hot();

        // The one-pixel inset on each side keeps the knob inside the frame. For example, with w =
        // 100, knobX runs from x + 1 to x + 91, so the knob's right edge stops at x + 99.
        int travel = w - 2;
        int knobX = x + 1 + (int) Math.round(value * (travel - KNOB_W));

        // Filled portion (teal gradient) up to the knob.
        if (knobX > x + 2) {
            g.fillGradient(x + 2, y + 3, knobX + 2, y + h - 2, PanelStyle.C_GLOW_TOP, PanelStyle.C_GLOW_BOTTOM);
        }

        // Dark knob border, then the brass knob; the knob lightens on hover.
        g.fill(knobX, y, knobX + KNOB_W, y + h, PanelStyle.C_OUTLINE);
        g.fillGradient(knobX + 1, y + 1, knobX + KNOB_W - 1, y + h - 1,
                hot ? PanelStyle.C_BRASS_HI : PanelStyle.C_BRASS, PanelStyle.C_BRASS_LO);
        g.fill(knobX + 3, y + 3, knobX + KNOB_W - 3, y + h - 3, hot ? PanelStyle.C_BRASS_HI : PanelStyle.C_BRASS_LO);

        // Offsets by (h - 8) / 2 to centre the label vertically; for h = 20 that is 6.
        g.centeredText(PanelStyle.font(), getMessage(), x + w / 2, y + (h - 8) / 2, 0xFFFFFFFF);
    }

    private int wx() {
        return getX();
    }

    private int wy() {
        return getY();
    }

    private boolean hot() {
        return isHoveredOrFocused();
    }
}
