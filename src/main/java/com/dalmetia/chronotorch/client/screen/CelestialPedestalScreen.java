package com.dalmetia.chronotorch.client.screen;

import com.dalmetia.chronotorch.ChronoTorch;
import com.dalmetia.chronotorch.block.entity.CelestialPedestalBlockEntity;
import com.dalmetia.chronotorch.client.ClientHooks;
import com.dalmetia.chronotorch.client.compat.Gfx;
import com.dalmetia.chronotorch.network.OpenPedestalScreenPayload;
import com.dalmetia.chronotorch.network.UpdatePedestalPayload;
import com.dalmetia.chronotorch.util.ColorCompat;
import com.dalmetia.chronotorch.util.Txt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/** The Celestial Pedestal GUI: a clock dial showing the current time of day, which can be dragged to set the time, plus the sky mode, day/night length and weather controls. The day/night pills can also be scrolled or right-clicked in cycle mode. */
@Environment(EnvType.CLIENT)
public class CelestialPedestalScreen extends Screen {
    private static final Identifier PANEL = ChronoTorch.id("textures/gui/pedestal.png");
    private static final int TEX_SIZE = 256;
    private static final int PANEL_W = 236;
    private static final int PANEL_H = 244;

    private static final int PAD         = 8;  // section left margin / button inset from the panel
    private static final int DIAL_CX     = 118, DIAL_CY = 78, DIAL_R = 48; // dial centre and ring radius
    private static final int DIAL_HOLE   = 43;             // radius of the dial's hole where the sky is drawn
    private static final int ORBIT       = 32;             // sun/moon sprite orbit radius
    private static final int BAR_X       = PAD, BAR_W = 220, BAR_H = 18;
    // Each control sits directly under its own small caption.
    private static final int SKY_CAP_Y   = 136, SKY_Y = 146;      // "Sky" label, 3-segment strip
    private static final int LENGTH_Y    = 169;                   // day/night caption row with a [-][pill][+] per half
    private static final int WEATHER_CAP_Y = 182, WEATHER_Y = 192; // "Weather" label, 4-segment strip
    private static final int BOTTOM_Y    = 216, BOTTOM_H = 20;
    private static final int BOX         = 12;             // [-]/[+] box edge
    private static final int STEP_GAP    = 2;              // gap between a [-]/pill/[+] group's elements
    private static final int LABEL_GAP   = 4;              // gap between a caption and its [-]/pill/[+] group
    private static final int GROUP_GAP   = PAD;            // gap between the day group and the night group
    private static final int SPRITE       = 16, SPRITE_X = 238; // sun/moon sprite size and the texture column holding sprites and glyphs
    // Texture rows in that column: sun, moon, then the glyphs stacked 8 px apart.
    private static final int SUN_V = 0, MOON_V = 16, GLYPH_V = 32;           // row y-offsets into pedestal.png
    private static final int GLYPH_CYCLE = 0, GLYPH_SUN = 1, GLYPH_MOON = 2, GLYPH_RAIN = 3, GLYPH_STORM = 4;

    // Sky palette (drawn ARGB). The backdrop blends day→dusk→night by sun altitude inside the orb.
    private static final int DAY_TOP     = 0xFF3F7FE8, DAY_BOTTOM   = 0xFF9ED0FF; // clear day
    private static final int NIGHT_TOP   = 0xFF060A20, NIGHT_BOTTOM = 0xFF1A2150;
    private static final int DUSK        = 0xFFFF9A3C;                            // horizon where the sun rises/sets
    private static final int C_TITLE = 0xFFF4D06A, C_LABEL = 0xFFF2DDB4, C_CAPTION = 0xFFD4A03C, C_MUTED = 0xFFA89CC8, C_CLOCK = 0xFFFFFFFF, C_VALUE = 0xFFF4D06A, C_WARN = 0xFFE08A6A;
    private static final int STARS = 40, RAIN_DROPS = 26;
    private static final double STRIKE_PERIOD = 1.6, STRIKE_VISIBLE = 0.2; // a bolt every 1.6 s, visible for 0.2 s of each cycle
    private static final long DRAG_SEND_INTERVAL = 100L; // throttle drag packets; the release always sends the exact time
    private final BlockPos pos;
    private int dayIndex, nightIndex;
    private int skyMode, weather;            // 0/1/2 (cycle/day/night), 0/1/2/3 (natural/clear/rain/storm)
    private boolean controller;              // whether this pedestal is the one controlling the sky
    private int left, top;
    private final ObsidianButton[] skyButtons = new ObsidianButton[3];
    private final ObsidianButton[] weatherButtons = new ObsidianButton[4];
    private final AbstractWidget[] lengthWidgets = new AbstractWidget[6]; // -, pill, + per half; only shown in cycle mode
    private ObsidianButton dayPill, nightPill;          // scroll targets
    private int dayLabelX, nightLabelX;                 // caption label starts (measured at build time)
    private int dragTime = -1;               // live drag time; <0 when not dragging
    private long lastDragSend;

    public CelestialPedestalScreen(OpenPedestalScreenPayload payload) {
        super(Txt.tr("gui.chronotorch.pedestal.title"));
        this.pos = payload.pos();
        this.dayIndex = indexOf(payload.dayMinutes());
        this.nightIndex = indexOf(payload.nightMinutes());
        // Clamping keeps the values within the button ranges, so exactly one sky button and one
        // weather button are lit.
        this.skyMode = Mth.clamp(payload.skyMode(), CelestialPedestalBlockEntity.SKY_CYCLE, CelestialPedestalBlockEntity.SKY_NIGHT);
        this.weather = Mth.clamp(payload.weather(), CelestialPedestalBlockEntity.WEATHER_NATURAL, CelestialPedestalBlockEntity.WEATHER_STORM);
        this.controller = payload.controller();
    }

    /**
     * The incoming length is snapped to a step; if no step matches, index 0 is used.
     */
    private static int indexOf(int minutes) {
        int snapped = CelestialPedestalBlockEntity.snap(minutes);
        for (int i = 0; i < CelestialPedestalBlockEntity.MINUTE_STEPS.length; i++)
            if (CelestialPedestalBlockEntity.MINUTE_STEPS[i] == snapped) return i;
        return 0;
    }

    @Override
    protected void init() {
        this.left = (this.width - PANEL_W) / 2;
        this.top  = (this.height - PANEL_H) / 2;

        // Sky-mode strip: 3 even segments, each with a small glyph.
        String[] skyKeys = {"cycle", "day", "night"};
        int[] skyGlyphs = {GLYPH_CYCLE, GLYPH_SUN, GLYPH_MOON};
        for (int i = 0; i < 3; i++) {
            final int m = i;
            // Edges include PAD. With n = 3 they fall at 8, 81, 155, 228, giving widths of 73, 74
            // and 73, so rounding never leaves a gap.
            int x0 = segmentX(i, 3), x1 = segmentX(i + 1, 3);
            skyButtons[i] = addRenderableWidget(new ObsidianButton(this.left + x0, this.top + SKY_Y, x1 - x0, BAR_H,
                Txt.tr("gui.chronotorch.pedestal.sky." + skyKeys[i]), b -> pickSky(m)).segment(i == 0).glyph(PANEL, SPRITE_X, GLYPH_V + skyGlyphs[i] * 8));
        }

        // Day/night length row: each half is a caption followed by [-][ N m ][+]; the pill has a fixed width, so the whole row is centred in the bar.
        int pillW = this.font.width(minutesLabel(120)) + 6; // sized for the 120 min label
        int dayLabelW = this.font.width(Txt.tr("gui.chronotorch.pedestal.label.day"));
        int nightLabelW = this.font.width(Txt.tr("gui.chronotorch.pedestal.label.night"));
        int groupW = BOX + STEP_GAP + pillW + STEP_GAP + BOX;
        // This is the full row width; x below offsets the row by half the bar's leftover width.
        int total = dayLabelW + LABEL_GAP + groupW + GROUP_GAP + nightLabelW + LABEL_GAP + groupW;
        int x = this.left + PAD + (BAR_W - total) / 2;
        // The 12 px boxes start 2 px above the caption row, so 8 px text sits centred beside them.
        int y = this.top + LENGTH_Y - STEP_GAP;
        dayLabelX = x; x += dayLabelW + LABEL_GAP;
        lengthWidgets[0] = this.addRenderableWidget(new ObsidianButton(x, y, BOX, BOX, Txt.literal("-"), b -> step(true, -1)));  x += BOX + STEP_GAP;
        // A left click on a pill steps up. Right-click stepping down is handled in pressDial
        // before any widget sees the click.
        dayPill = addRenderableWidget(new ObsidianButton(x, y, pillW, BOX, minutesLabel(CelestialPedestalBlockEntity.MINUTE_STEPS[dayIndex]), b -> step(true, 1)));   lengthWidgets[1] = dayPill; x += pillW + STEP_GAP;
        lengthWidgets[2] = this.addRenderableWidget(new ObsidianButton(x, y, BOX, BOX, Txt.literal("+"), b -> step(true, 1)));   x += BOX + GROUP_GAP;
        nightLabelX = x; x += nightLabelW + LABEL_GAP;
        lengthWidgets[3] = this.addRenderableWidget(new ObsidianButton(x, y, BOX, BOX, Txt.literal("-"), b -> step(false, -1))); x += BOX + STEP_GAP;
        nightPill = addRenderableWidget(new ObsidianButton(x, y, pillW, BOX, minutesLabel(CelestialPedestalBlockEntity.MINUTE_STEPS[nightIndex]), b -> step(false, 1))); lengthWidgets[4] = nightPill; x += pillW + STEP_GAP;
        lengthWidgets[5] = this.addRenderableWidget(new ObsidianButton(x, y, BOX, BOX, Txt.literal("+"), b -> step(false, 1)));

        // Weather strip: 4 even segments, each with a small glyph.
        String[] weatherKeys = {"natural", "clear", "rain", "storm"};
        int[]    weatherGlyphs = {GLYPH_CYCLE, GLYPH_SUN, GLYPH_RAIN, GLYPH_STORM};
        for (int i = 0; i < 4; i++) {
            final int m = i;
            int x0 = segmentX(i, 4), x1 = segmentX(i + 1, 4);
            weatherButtons[i] = addRenderableWidget(new ObsidianButton(this.left + x0, this.top + WEATHER_Y, x1 - x0, BAR_H,
                Txt.tr("gui.chronotorch.pedestal.weather." + weatherKeys[i]), b -> { this.weather = m; send(-1); }).segment(i == 0).glyph(PANEL, SPRITE_X, GLYPH_V + weatherGlyphs[i] * 8));
        }

        addRenderableWidget(new ObsidianButton(this.left + PANEL_W - PAD - 56, this.top + BOTTOM_Y, 56, BOTTOM_H, CommonComponents.GUI_DONE, b -> onClose()));
        refresh();
    }

    /** Left pixel of segment {@code i} in an {@code n}-way strip; segments tile the bar's inner span exactly. */
    private static int segmentX(int i, int n) { return PAD + (int) Math.round((double) i * BAR_W / n); }

    /**
     * 6000 and 18000 read 12:00 and 00:00 on the clock face. Cycle mode sends -1, leaving the
     * clock untouched.
     */
    private void pickSky(int mode) {
        this.skyMode = mode;
        // Held day/night also sets the clock to noon / midnight.
        send(mode == CelestialPedestalBlockEntity.SKY_DAY ? CelestialPedestalBlockEntity.TIME_NOON
                : mode == CelestialPedestalBlockEntity.SKY_NIGHT ? CelestialPedestalBlockEntity.TIME_MIDNIGHT : -1);
    }

    private void step(boolean day, int dir) {
        int maxIndex = CelestialPedestalBlockEntity.MINUTE_STEPS.length - 1;
        // Stepping past either end leaves the index unchanged but still sends an update.
        if (day) dayIndex = Mth.clamp(dayIndex + dir, 0, maxIndex); else nightIndex = Mth.clamp(nightIndex + dir, 0, maxIndex);
        send(-1);
    }

    private static Component minutesLabel(int minutes) {
        return Txt.tr("gui.chronotorch.pedestal.minutes", minutes);
    }

    /** Whether any setting differs from the defaults (cycle mode, 10 min halves, natural weather). */
    private boolean active() {
        return skyMode != CelestialPedestalBlockEntity.SKY_CYCLE
            || CelestialPedestalBlockEntity.MINUTE_STEPS[dayIndex]   != CelestialPedestalBlockEntity.VANILLA_MINUTES
            || CelestialPedestalBlockEntity.MINUTE_STEPS[nightIndex] != CelestialPedestalBlockEntity.VANILLA_MINUTES
            || weather != CelestialPedestalBlockEntity.WEATHER_NATURAL;
    }

    /** Send the selectors; {@code setDay >= 0} also sets the clock to that tick (drag / held snap). When any setting is active this pedestal is marked as the controller right away, so the status reads correctly without waiting for the server. */
    private void send(int setDay) {
        ClientHooks.sendPedestalUpdate(new UpdatePedestalPayload(pos,
            CelestialPedestalBlockEntity.MINUTE_STEPS[dayIndex],
            CelestialPedestalBlockEntity.MINUTE_STEPS[nightIndex],
            skyMode, weather, setDay));
        // controller is only ever set true locally. Becoming inactive does not clear it here.
        if (active()) this.controller = true;
        refresh();
    }

    /** Lights the chosen sky/weather buttons, updates the pill labels and shows the length controls only in cycle mode. */
    private void refresh() {
        // This reads dayPill and nightPill, so it is only valid after init has built them.
        for (int i = 0; i < skyButtons.length; i++) skyButtons[i].setLit(skyMode == i);
        for (int i = 0; i < weatherButtons.length; i++) weatherButtons[i].setLit(weather == i);
        dayPill.setMessage(minutesLabel(CelestialPedestalBlockEntity.MINUTE_STEPS[dayIndex]));
        nightPill.setMessage(minutesLabel(CelestialPedestalBlockEntity.MINUTE_STEPS[nightIndex]));
        boolean cycling = skyMode == CelestialPedestalBlockEntity.SKY_CYCLE;
        for (AbstractWidget w : lengthWidgets) w.visible = cycling;
    }

    @Override
    public void onClose() {
        // Closing always sends once more. A drag that is still active commits its time instead of
        // -1.
        if (dragTime >= 0) send(dragTime); else send(-1);
        super.onClose();
    }

    /**
     * Not pausing keeps the world, and the clock shown, running behind the screen.
     */
    @Override public boolean isPauseScreen() { return false; }

    // ---- Input zones ----

    private boolean onDial(double mx, double my) {
        double d = Math.hypot(mx - (this.left + DIAL_CX), my - (this.top + DIAL_CY));
        // The band covers radius 19..51 px, so clicks on the centred clock text don't start a
        // drag.
        return d <= DIAL_R + 3 && d >= DIAL_R - 29; // forgiving band around the ring
    }

    /** Time-of-day for a point on the dial, where noon (angle -π/2) sits at the top. */
    private int dialTime(double mx, double my) {
        // atan2 returns -π..π, so adding π gives 0..2π. Because screen y grows downward, the top
        // of the dial (dx 0, dy < 0) maps to π/2, which is 6000 ticks (noon). The right edge maps
        // to 12000, the bottom to 18000 and the left edge to 0.
        double angle = Math.atan2(my - (this.top + DIAL_CY), mx - (this.left + DIAL_CX)) + Math.PI;
        // A point exactly left of the centre gives 2π, which rounds to 24000; the modulo folds it
        // back to 0, keeping the result in 0..23999.
        return (int) Math.round(angle / (Math.PI * 2) * CelestialPedestalBlockEntity.DAY_TICKS) % CelestialPedestalBlockEntity.DAY_TICKS;
    }

    private boolean pressDial(double mx, double my, int button) {
        // Right-click a pill = -1.
        if (button == 1) {
            ObsidianButton pill = pillAt(mx, my);
            if (pill != null) { step(pill == dayPill, -1); return true; }
        }
        if (button == 0 && onDial(mx, my)) {
            // Stamping lastDragSend here throttles the first drag event against this initial send.
            dragTime = dialTime(mx, my); lastDragSend = Util.getMillis(); send(dragTime);
            return true;
        }
        return false;
    }

    private boolean dragDial(double mx, double my) {
        if (dragTime < 0) return false;
        dragTime = dialTime(mx, my);
        long now = Util.getMillis();
        // dragTime updates on every event so the dial follows the cursor. Packets go out at most
        // every DRAG_SEND_INTERVAL ms.
        if (now - lastDragSend >= DRAG_SEND_INTERVAL) { lastDragSend = now; send(dragTime); }
        return true;
    }

    private boolean releaseDial() {
        if (dragTime < 0) return false;
        send(dragTime); // always commit the exact final angle
        // This is reset only after sending; any button release ends an active drag.
        dragTime = -1;
        return true;
    }

    /** The day/night pill under the cursor, or {@code null}. Pills only respond in cycle mode. */
    private ObsidianButton pillAt(double mx, double my) {
        if (skyMode != CelestialPedestalBlockEntity.SKY_CYCLE) return null;
        // Hidden pills are never matched, because of the skyMode check above.
        for (ObsidianButton pill : new ObsidianButton[] {dayPill, nightPill}) if (pill.isMouseOver(mx, my)) return pill;
        return null;
    }

    /** Scroll over a day/night pill to step that length up or down (clamped at the ends). Returns whether the scroll was consumed. */
    private boolean scrollPill(double mx, double my, double deltaY) {
        ObsidianButton pill = pillAt(mx, my);
        // A purely horizontal scroll (deltaY 0) is passed on rather than consumed.
        if (pill == null || deltaY == 0) return false;
        step(pill == dayPill, deltaY > 0 ? 1 : -1);
        return true;
    }

    /** Dial and pill clicks are handled before the child widgets. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The dial and pills take the click first; only unclaimed clicks reach the child widgets.
        if (pressDial(event.x(), event.y(), event.button())) return true;
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragDial(event.x(), event.y())) return true;
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (releaseDial()) return true;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollPill(mouseX, mouseY, scrollY)) return true;
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // ---- Rendering ----

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        drawPanel(new Gfx(g));
        super.extractRenderState(g, mouseX, mouseY, partial); // widgets, atop the custom backdrop
    }

    private void drawPanel(Gfx g) {
        g.fill(this.left + 4, this.top + 4, this.left + PANEL_W + 4, this.top + PANEL_H + 4, 0x66000000); // soft shadow

        ClientLevel level = Minecraft.getInstance().level;
        // Without a level the dial shows noon, and no weather.
        long actual = level == null ? CelestialPedestalBlockEntity.TIME_NOON : CelestialPedestalBlockEntity.clockTime(level);
        // floorMod keeps the time of day in 0..23999 even for a negative clock. While dragging,
        // the dial shows the dragged time instead.
        long tod = dragTime >= 0 ? dragTime : Math.floorMod(actual, CelestialPedestalBlockEntity.DAY_TICKS);
        boolean raining = level != null && level.isRaining();
        boolean thundering = level != null && level.isThundering();
        drawSky(g, tod, raining, thundering);
        // The sky must be drawn before the panel texture. Drawing it afterwards would paint over
        // the dial.
        g.blit(PANEL, this.left, this.top, 0, 0, PANEL_W, PANEL_H, TEX_SIZE, TEX_SIZE);

        // Sun on the orbit, moon at the opposite point. The day count uses the real clock, even while dragging.
        int cx = this.left + DIAL_CX, cy = this.top + DIAL_CY;
        // Subtracting π matches dialTime: tod 6000 gives -π/2 and puts the sun at the top; 18000
        // puts it at the bottom.
        double sAng = (double) tod / CelestialPedestalBlockEntity.DAY_TICKS * Math.PI * 2.0 - Math.PI;
        int sunX = cx + (int) Math.round(Math.cos(sAng) * ORBIT);
        int sunY = cy + (int) Math.round(Math.sin(sAng) * ORBIT);
        g.blit(PANEL, sunX - SPRITE / 2, sunY - SPRITE / 2, SPRITE_X, SUN_V, SPRITE, SPRITE, TEX_SIZE, TEX_SIZE);               // sun
        g.blit(PANEL, 2 * cx - sunX - SPRITE / 2, 2 * cy - sunY - SPRITE / 2, SPRITE_X, MOON_V, SPRITE, SPRITE, TEX_SIZE, TEX_SIZE); // moon, at the antipodal point
        // Days count from 1. floorDiv keeps negative clock values in the correct day.
        long day = Math.floorDiv(actual, CelestialPedestalBlockEntity.DAY_TICKS) + 1;
        // Tick 0 reads 06:00. For example, tod 6500 gives hour 12 and minute 500 * 60 / 1000 = 30,
        // i.e. 12:30.
        int hour = (int) ((tod / 1000 + 6) % 24), minute = (int) (tod % 1000 * 60 / 1000);
        g.centeredText(this.font, Txt.literal(String.format("%02d:%02d", hour, minute)), cx, cy - 10, C_CLOCK);
        g.centeredText(this.font, Txt.tr("gui.chronotorch.pedestal.day", day), cx, cy + 2, C_LABEL);
        // Note when the sky is held in day or night.
        if (skyMode != CelestialPedestalBlockEntity.SKY_CYCLE) g.centeredText(this.font, Txt.tr("gui.chronotorch.pedestal.held"), cx, cy + 16, C_VALUE);
        g.centeredText(this.font, this.getTitle(), this.left + PANEL_W / 2, this.top + 11, C_TITLE);

        // Section captions, each directly above its control.
        g.text(this.font, Txt.tr("gui.chronotorch.pedestal.caption.sky"), this.left + PAD + 2, this.top + SKY_CAP_Y, C_CAPTION, true);
        drawBarFrame(g, this.top + SKY_Y);
        if (skyMode == CelestialPedestalBlockEntity.SKY_CYCLE) {
            // Day | Night length captions, each right beside its own −/pill/+ group.
            g.text(this.font, Txt.tr("gui.chronotorch.pedestal.label.day"), dayLabelX, this.top + LENGTH_Y, C_LABEL, true);
            g.text(this.font, Txt.tr("gui.chronotorch.pedestal.label.night"), nightLabelX, this.top + LENGTH_Y, C_LABEL, true);
        } else {
            // Held (day/night) hides the length controls, so show a note instead.
            g.centeredText(this.font, Txt.tr(skyMode == CelestialPedestalBlockEntity.SKY_DAY ? "gui.chronotorch.pedestal.held.day" : "gui.chronotorch.pedestal.held.night"), this.left + PAD + BAR_W / 2, this.top + LENGTH_Y, C_MUTED);
        }
        g.text(this.font, Txt.tr("gui.chronotorch.pedestal.caption.weather"), this.left + PAD + 2, this.top + WEATHER_CAP_Y, C_CAPTION, true);
        drawBarFrame(g, this.top + WEATHER_Y);

        // Status — three states: inactive / another controller drives the sky / lit (ours).
        Component status;
        int statusColor;
        if (!active()) { status = Txt.tr("gui.chronotorch.pedestal.status.out"); statusColor = C_MUTED; }
        else if (!controller) { status = Txt.tr("gui.chronotorch.pedestal.status.other"); statusColor = C_WARN; }
        else { status = Txt.tr("gui.chronotorch.pedestal.status.lit"); statusColor = C_VALUE; }
        // The status text is vertically centred in the Done button's row, assuming 8 px text.
        g.text(this.font, status, this.left + PAD + 2, this.top + BOTTOM_Y + (BOTTOM_H - 8) / 2, statusColor, true);
    }

    /** Draws a 1-px rectangle framing a segmented control's full span. */
    private void drawBarFrame(Gfx g, int y) {
        // The frame sits 1 px outside the bar on every side, so it doesn't overlap the segment
        // buttons.
        int x0 = this.left + BAR_X - 1, x1 = this.left + BAR_X + BAR_W + 1, y0 = y - 1, y1 = y + BAR_H + 1, c = 0xFF8A621C;
        g.fill(x0, y0, x1, y0 + 1, c); g.fill(x0, y1 - 1, x1, y1, c);             // top, bottom
        g.fill(x0, y0, x0 + 1, y1, c); g.fill(x1 - 1, y0, x1, y1, c);             // left, right
    }

    /** Draws the clock orb's sky inside the dial hole. The backdrop blends day→dusk→night by sun altitude; stars fade in with night. Rain adds an overcast wash and falling drops, and thunder adds a lightning bolt. The lower half below the horizon is darkened. */
    private void drawSky(Gfx g, long tod, boolean raining, boolean thundering) {
        int cx = this.left + DIAL_CX, cy = this.top + DIAL_CY;
        // The sky fills the square bounding the hole (87 px each side). The panel texture drawn
        // afterwards frames it.
        int x0 = cx - DIAL_HOLE, y0 = cy - DIAL_HOLE, x1 = cx + DIAL_HOLE + 1, y1 = cy + DIAL_HOLE + 1;
        double angle = (double) tod / CelestialPedestalBlockEntity.DAY_TICKS * Math.PI * 2.0;
        double altitude = Math.sin(angle);                                                   // +1 noon, 0 horizon, -1 midnight
        float day = (float) Mth.clamp((altitude + 0.2) / 0.6, 0.0, 1.0);                     // 0 night .. 1 day, easing over the horizon band
        // 0.0484 is 0.22 squared, so dusk is 1 at the horizon and falls to about 0.37 at altitude
        // ±0.22.
        float dusk = (float) Math.exp(-(altitude * altitude) / 0.0484);                      // peaks at the horizon (sunrise/sunset)
        // The bottom colour moves at most 80% toward DUSK, so some of the day/night tint always
        // shows through.
        int top = mix(NIGHT_TOP, DAY_TOP, day), bottom = mix(mix(NIGHT_BOTTOM, DAY_BOTTOM, day), DUSK, dusk * 0.8f);
        g.fillGradient(x0, y0, x1, y1, top, bottom);
        double sec = Util.getMillis() / 1000.0;
        if (day < 1f) {                                                                      // stars, fading in with night
            for (int i = 0; i < STARS; i++) {
                // Multiplying by a fixed odd constant (with int overflow wrapping) scatters the
                // stars deterministically, so they sit in the same places every frame.
                int h = i * 0x9E3779B1;
                // floorMod keeps coordinates non-negative even when h is negative. The 82 px span
                // (2 * 43 - 4) leaves a 2 px margin inside the hole.
                int sx = x0 + 2 + Math.floorMod(h >> 8, DIAL_HOLE * 2 - 4), sy = y0 + 2 + Math.floorMod(h >> 20, DIAL_HOLE * 2 - 4);
                float twinkle = 0.55f + 0.45f * (float) Math.sin(sec * 2 + i);
                // Alpha scales with darkness and a per-star twinkle of 0.1..1.0. Stars at alpha 12
                // or below are skipped as invisible.
                int a = (int) ((1f - day) * twinkle * 255);
                if (a > 12) g.fill(sx, sy, sx + 1, sy + 1, ColorCompat.argb(a, 255, 255, 255));
            }
        }
        if (raining) {
            g.fill(x0, y0, x1, y1, thundering ? 0x9928283C : 0x735A6478);                   // overcast wash, darker when thundering
            int fall = (int) (sec * 60);
            for (int i = 0; i < RAIN_DROPS; i++) {
                // Drops sit in columns 0..81 and rows 0..79 from the inner edge. At 60 px per
                // second the fall offset wraps every 80 px, so a drop reappears at the top.
                int rx = x0 + 2 + i * 37 % 82;
                int ry = y0 + 2 + (i * 53 + fall) % 80;
                g.fill(rx, ry, rx + 1, ry + 3, 0x8CBED2FF);
            }
            if (thundering) drawLightning(g, tod, sec);
        }
        // Horizon line where the sun rises / sets.
        g.fill(x0, cy, x1, cy + 1, 0x66D4A03C);
        // Everything below the horizon row is dimmed, down to the hole's lower edge.
        g.fill(x0, cy + 1, x1, y1, 0x66000000);
    }

    /** Draws a brief lightning bolt from the dial's rim down to the horizon, once per STRIKE_PERIOD, placed away from whichever of the sun/moon is above the horizon. Seeded per cycle, so it holds still instead of flickering. */
    private void drawLightning(Gfx g, long tod, double sec) {
        int strike = (int) (sec / STRIKE_PERIOD);
        if (sec % STRIKE_PERIOD > STRIKE_VISIBLE) return;
        // Seeding with strike + 1 keeps cycle 0 from hashing to 0, which would put every bolt's
        // taps at the same value. The seed changes only once per STRIKE_PERIOD, so a bolt holds
        // still while visible.
        int h = (strike + 1) * 0x9E3779B1;
        // This is the same angle the sun sprite uses. A negative sine puts the sun above the
        // horizon (screen y up); otherwise the moon, mirrored at -cos, is the one above.
        double sunAngle = (double) tod / CelestialPedestalBlockEntity.DAY_TICKS * Math.PI * 2.0 - Math.PI;
        int orbX = (int) Math.round((Math.sin(sunAngle) < 0 ? Math.cos(sunAngle) : -Math.cos(sunAngle)) * ORBIT); // x offset of the sun or moon, whichever is above the horizon
        int tx = 0;
        // Up to eight candidates in -36..36 are tried, keeping the first at least 12 px from the
        // visible sun or moon. If all eight fail, the last one is used anyway. The * binds before
        // >>>, and the unsigned shift keeps the value non-negative before floorMod.
        for (int k = 0; k < 8; k++) { tx = Math.floorMod(h * (2 * k + 1) >>> 8, 73) - 36; if (Math.abs(tx - orbX) >= 12) break; }
        // The bolt starts on the hole's circle at column tx (43² - tx² stays positive since |tx|
        // <= 36), then drops 2..7 px. For tx = 0 it starts 41..36 px above the centre.
        int x = this.left + DIAL_CX + tx, y = (int) Math.round(this.top + DIAL_CY - Math.sqrt((double) DIAL_HOLE * DIAL_HOLE - (double) tx * tx)) + 2 + Math.floorMod(h >>> 12, 6);
        int floor = this.top + DIAL_CY;
        // The bolt is fully opaque for the first 0.1 s of its 0.2 s window, then drawn at partial
        // alpha.
        int core = sec % STRIKE_PERIOD < 0.1 ? 0xFFFFFFFF : 0x99FFFFFF;
        int segment = 0;
        while (y < floor) {
            g.fill(x, y, x + 1, y + 1, core);          // 1-px solid core
            // Every third row the bolt jogs 1 px left or right, chosen by a bit of h. The % 24
            // keeps the shift within the int's bits.
            if (segment % 3 == 2) { x += ((h >>> (segment % 24)) & 1) != 0 ? 1 : -1; g.fill(x, y, x + 1, y + 1, core); }
            ++y;
            ++segment;
        }
    }

    /** Linear blend of two ARGB colors (clamped t in [0,1]). */
    private static int mix(int a, int b, float t) {
        t = Mth.clamp(t, 0f, 1f);
        // Each channel is extracted as 0..255. The result truncates toward a; for example, halfway
        // between 0 and 255 gives 127.
        int aA = a >>> 24 & 0xFF, rA = a >> 16 & 0xFF, gA = a >> 8 & 0xFF, bA = a & 0xFF;
        int aB = b >>> 24 & 0xFF, rB = b >> 16 & 0xFF, gB = b >> 8 & 0xFF, bB = b & 0xFF;
        return ColorCompat.argb((int) (aA + (aB - aA) * t), (int) (rA + (rB - rA) * t), (int) (gA + (gB - gA) * t), (int) (bA + (bB - bA) * t));
    }
}
