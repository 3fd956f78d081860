package com.dalmetia.chronotorch.client.screen;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.block.entity.TimeTorchBlockEntity;
import com.dalmetia.chronotorch.client.ClientHooks;
import com.dalmetia.chronotorch.client.compat.Gfx;
import com.dalmetia.chronotorch.network.OpenTimeTorchScreenPayload;
import com.dalmetia.chronotorch.network.UpdateTimeTorchPayload;
import com.dalmetia.chronotorch.registry.ModBlocks;
import com.dalmetia.chronotorch.util.ColorCompat;
import com.dalmetia.chronotorch.util.Txt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Config screen for the Time Torch: speed, area, height, redstone mode and area outline.
 * The panel texture is drawn whole, with animated clockwork gears and a pulsing glow on top.
 * The chosen settings are sent to the server once, when the screen closes.
 */
@Environment(EnvType.CLIENT)
public class TimeTorchScreen extends Screen {

    private static final Identifier PANEL = ChronoTorch.id("textures/gui/time_torch.png");
    private static final int TEX_SIZE = 256;

    // Animation frames per gear sprite strip, laid out side by side.
    private static final int FRAMES = 8;

    // The two meshed clock gears in the upper-right of the panel, plus the glow sprite.
    private static final int BIG_Y = 214, BIG_SIZE = 26, BIG_TEETH = 8;
    private static final int SMALL_Y = 240, SMALL_SIZE = 16, SMALL_TEETH = 6;
    private static final int GLOW_X = 208, GLOW_Y = 214, GLOW_W = 48, GLOW_H = 42;
    private static final double GEAR_IDLE = 0.35;
    private static final double GEAR_PER_SPEED = 0.30;

    // Panel layout.
    private static final int PANEL_W = 236;
    private static final int PAD = 8;
    private static final int HEADER_H = 30;
    private static final int ROW_H = 20, ROW_GAP = 6, ICON_W = 22, LABEL_W = 56;
    private static final int ROWS = 5;
    private static final int INFO_H = 14;
    private static final int BUTTON_H = 22;
    private static final int PANEL_H = 212;

    private final BlockPos pos;
    private final int maxRange, maxYRange, maxSpeed;
    private final int globalMaxRange, globalMaxYRange, globalMaxSpeed;
    private int xzRange, yRange, speed;
    /** Current value of the redstone control button: 0 = ignore / 1 = off when powered
     *  / 2 = on when powered. */
    private int redstoneMode;
    private boolean showArea;
    /**
     * Set on the first onClose so the update packet goes out at most once per screen.
     */
    private boolean sent = false;

    private int left, top;

    private final ItemStack torchIcon = new ItemStack(ModBlocks.timeTorch());

    public TimeTorchScreen(OpenTimeTorchScreenPayload payload) {
        super(Txt.tr("gui.chronotorch.time_torch.title"));
        this.pos = payload.pos();
        this.maxRange = payload.maxRange();
        this.maxYRange = payload.maxYRange();
        // Clamped to at least 2 so the speed slider's maximum (maxSpeed - 1) is at least 1.
        this.maxSpeed = Math.max(2, payload.maxSpeed());
        this.globalMaxRange = payload.globalMaxRange();
        this.globalMaxYRange = payload.globalMaxYRange();
        this.globalMaxSpeed = payload.globalMaxSpeed();
        this.xzRange = payload.xzRange();
        this.yRange = payload.yRange();
        // At least 1, so the slider's start value (speed - 1) is never negative and the gear rate
        // never drops below the idle pace.
        this.speed = Math.max(1, payload.speed());
        this.redstoneMode = payload.redstoneMode();
        this.showArea = payload.showArea();
    }

    /**
     * Rows are 26 px apart below the header; row 2 sits at top + 8 + 30 + 52 = top + 90, and
     * rowY(ROWS) places the info line at top + 168.
     */
    private int rowY(int row) {
        return top + PAD + HEADER_H + row * (ROW_H + ROW_GAP);
    }

    private int controlX() {
        return left + PAD + ICON_W + LABEL_W;
    }

    /**
     * Width left after padding, icon and label columns: 236 - 16 - 22 - 56 = 142 px, starting at
     * left + 86.
     */
    private int controlW() {
        return PANEL_W - PAD * 2 - ICON_W - LABEL_W;
    }

    @Override
    protected void init() {
        // Recomputed on every init, so the panel stays centred after a resize.
        left = (width - PANEL_W) / 2;
        top = (height - PANEL_H) / 2;

        int cx = controlX(), cw = controlW();

        // Row 0: speed (slider value 0 is speed 1).
        addRenderableWidget(new BrassSlider(cx, rowY(0), cw, ROW_H, speed - 1, maxSpeed - 1,
                v -> speed = v + 1,
                v -> Txt.tr("gui.chronotorch.time_torch.speed", v + 1)));

        // Row 1: horizontal radius (area = (2r+1)^2).
        addRenderableWidget(new BrassSlider(cx, rowY(1), cw, ROW_H, xzRange, maxRange,
                v -> xzRange = v,
                v -> Txt.tr("gui.chronotorch.time_torch.area", v * 2 + 1, v * 2 + 1)));

        // Row 2: vertical radius (height = 2r+1).
        addRenderableWidget(new BrassSlider(cx, rowY(2), cw, ROW_H, yRange, maxYRange,
                v -> yRange = v,
                v -> Txt.tr("gui.chronotorch.time_torch.height", v * 2 + 1)));

        // Row 3: redstone control, cycling through the three modes on click.
        OrnateButton redstone = addRenderableWidget(new OrnateButton(OrnateButton.Style.DIAL,
                cx, rowY(3), cw, ROW_H, redstoneLabel(), b -> {
            // Cycles 0 → 1 → 2 → 0; an out-of-range mode from the payload wraps back into this
            // range on the first click.
            redstoneMode = (redstoneMode + 1) % TimeTorchBlockEntity.MODE_COUNT;
            b.setMessage(redstoneLabel());
            b.setLevel(redstoneMode);
        }));
        // Syncs the button's level with the mode received from the payload before any click.
        redstone.setLevel(redstoneMode);

        // Row 4: toggle for showing the affected-area outline.
        OrnateButton outline = addRenderableWidget(new OrnateButton(OrnateButton.Style.GEAR,
                cx, rowY(4), cw, ROW_H, outlineLabel(), b -> {
            showArea = !showArea;
            b.setMessage(outlineLabel());
            b.setLevel(showArea ? 1 : 0);
        }));
        outline.setLevel(showArea ? 1 : 0);

        // Done button sits flush with the bottom padding: top + 212 - 8 - 22 = top + 182.
        int doneY = top + PANEL_H - PAD - BUTTON_H;
        addRenderableWidget(new OrnateButton(OrnateButton.Style.ENGRAVED, left + PAD, doneY,
                PANEL_W - PAD * 2, BUTTON_H, CommonComponents.GUI_DONE, b -> onClose()));
    }

    private Component redstoneLabel() {
        String key = switch (redstoneMode) {
            case TimeTorchBlockEntity.MODE_OFF_WHEN_POWERED -> "gui.chronotorch.time_torch.redstone.off_when_powered";
            case TimeTorchBlockEntity.MODE_ON_WHEN_POWERED -> "gui.chronotorch.time_torch.redstone.on_when_powered";
            default -> "gui.chronotorch.time_torch.redstone.ignore";
        };
        return Txt.tr(key);
    }

    private Component outlineLabel() {
        return Txt.tr(showArea ? "gui.chronotorch.time_torch.outline.on"
                : "gui.chronotorch.time_torch.outline.off");
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Panel first so the widgets drawn by super appear on top of it.
        drawPanel(new Gfx(g));
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    private void drawPanel(Gfx g) {
        // Soft drop shadow.
        g.fill(left + 4, top + 4, left + PANEL_W + 4, top + PANEL_H + 4, 0x66000000);
        // Draw the panel texture whole, then the animated bits on top.
        g.blit(PANEL, left, top, 0f, 0f, PANEL_W, PANEL_H, TEX_SIZE, TEX_SIZE);

        drawClockwork(g);

        // Header: torch icon + title.
        g.item(torchIcon, left + PAD + 4, top + PAD + 2);
        g.text(font, getTitle(), left + PAD + 26, top + PAD + 6, 0xFFFFD84A, true);

        Component lock = null;
        // The lock notice appears only when this torch's limits are below the global ones, shown
        // as diameters (2r + 1).
        if (maxSpeed < globalMaxSpeed || maxRange < globalMaxRange || maxYRange < globalMaxYRange) {
            lock = Txt.tr("gui.chronotorch.time_torch.locked", globalMaxSpeed, globalMaxRange * 2 + 1,
                    globalMaxRange * 2 + 1, globalMaxYRange * 2 + 1);
        }
        if (lock != null) {
            g.text(font, lock, left + PAD + 26, top + PAD + 16, 0xFFC69C6D, false);
        }

        // Row labels with vanilla icons.
        drawRowLabel(g, 0, new ItemStack(Items.CLOCK), "gui.chronotorch.time_torch.label.speed");
        drawRowLabel(g, 1, new ItemStack(Items.COMPASS), "gui.chronotorch.time_torch.label.area");
        drawRowLabel(g, 2, new ItemStack(Items.LADDER), "gui.chronotorch.time_torch.label.height");
        drawRowLabel(g, 3, new ItemStack(Items.REDSTONE), "gui.chronotorch.time_torch.label.redstone");
        drawRowLabel(g, 4, new ItemStack(Items.SPYGLASS), "gui.chronotorch.time_torch.label.outline");

        int side = xzRange * 2 + 1;
        int tall = yRange * 2 + 1;
        // Widened to long so large radii cannot overflow; r = 2 and y = 1 give 5 × 5 × 3 = 75
        // blocks.
        long count = (long) side * side * tall;
        Component info = Txt.tr("gui.chronotorch.time_torch.affects",
                side, tall, side, String.format("%,d", count));
        g.centeredText(font, info, left + PANEL_W / 2, rowY(ROWS) + 3, 0xFFC69C6D);
    }

    /**
     * Animated clockwork: a pulsing glow behind the header icon and two meshed gears. The
     * gears turn in opposite directions at their teeth ratio, paced by the configured speed.
     * Each gear is a sprite strip whose frame is picked by the UV origin.
     */
    private void drawClockwork(Gfx g) {
        double t = Util.getMillis() / 1000.0;
        // Radians per second: speed 1 turns at 0.35, speed 5 at 0.35 + 0.30 × 4 = 1.55.
        double omega = GEAR_IDLE + GEAR_PER_SPEED * (speed - 1);
        double angle = t * omega;

        // Glow pulse: alpha swings between 40 and 110.
        double glint = 0.5 + 0.5 * Math.sin(angle * FRAMES);
        // glint is in 0..1, so alpha runs from 40 to 110.
        int veil = (int) (40 + 70 * glint);
        // Glow is centred on the header icon at left + PAD + 12.
        int glowX = left + PAD + 12 - GLOW_W / 2;
        int glowY = top + PAD + 10 - GLOW_H / 2;
        g.blitTinted(PANEL, glowX, glowY, GLOW_X, GLOW_Y, GLOW_W, GLOW_H, TEX_SIZE, TEX_SIZE,
                ColorCompat.argb(veil, 0xFF, 0xFF, 0xFF));

        int bigFrame = frameFor(angle, BIG_TEETH);
        // Meshing gear turns against the first at the teeth ratio, offset by a sixth of pi.
        int smallFrame = frameFor(-angle * BIG_TEETH / SMALL_TEETH + Math.PI / 6, SMALL_TEETH);

        // Frames are 26 px apart, so the eight big frames span u 0..208 and end where the glow
        // sprite starts.
        g.blit(PANEL, left + PANEL_W - 19 - BIG_SIZE / 2, top + PAD + 10 - BIG_SIZE / 2,
                bigFrame * BIG_SIZE, BIG_Y, BIG_SIZE, BIG_SIZE, TEX_SIZE, TEX_SIZE);

        // Small strip is 8 × 16 = 128 px wide at v 240, filling the texture down to 256.
        g.blit(PANEL, left + PANEL_W - 34 - SMALL_SIZE / 2, top + PAD + 17 - SMALL_SIZE / 2,
                smallFrame * SMALL_SIZE, SMALL_Y, SMALL_SIZE, SMALL_SIZE, TEX_SIZE, TEX_SIZE);
    }

    private static int frameFor(double angle, int teeth) {
        // The sprite turns through the angle of one tooth pitch; map any angle onto it.
        double cycle = Math.PI * 2 / teeth;
        // The double modulo maps negative angles into 0..1 as well; with 8 teeth the cycle is π/4
        // ≈ 0.785, and -0.2 gives phase ≈ 0.745, which is frame 5.
        double phase = ((angle % cycle) + cycle) % cycle / cycle;
        // floorMod keeps the frame in 0..7 even if rounding pushes phase × FRAMES up to 8.
        return Math.floorMod((int) Math.floor(phase * FRAMES), FRAMES);
    }

    private void drawRowLabel(Gfx g, int row, ItemStack icon, String key) {
        int y = rowY(row);
        g.item(icon, left + PAD + 2, y + 2);
        g.text(font, Txt.tr(key), left + PAD + ICON_W + 2, y + 6, 0xFFF2DDB4, true);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Guards against a second onClose sending the settings twice.
        if (!sent) {
            sent = true;
            ClientHooks.sendUpdate(new UpdateTimeTorchPayload(pos, xzRange, yRange, speed,
                    redstoneMode, showArea));
        }
        super.onClose();
    }
}
