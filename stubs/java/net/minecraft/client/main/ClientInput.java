// Stand-in for Minecraft (not the real thing): console commands for what a player does with mouse, keys and eyes on the client: /click, /drag, /release, /scroll, /key, /screenshot, /tooltip, /gizmos.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

final class ClientInput {
    private static final Map<String, Integer> KEYS = Map.of("left", KeyEvent.KEY_LEFT, "right", KeyEvent.KEY_RIGHT,
            "escape", KeyEvent.KEY_ESCAPE, "enter", KeyEvent.KEY_ENTER, "space", KeyEvent.KEY_SPACE);
    private final Minecraft client;
    private double mouseX, mouseY;
    private int heldButton = -1;

    ClientInput(Minecraft client) { this.client = client; }

    static boolean handles(String word) {
        return List.of("click", "drag", "release", "scroll", "key", "screenshot", "tooltip", "gizmos").contains(word);
    }

    /** Runs one client command; returns what it prints. */
    List<String> run(String[] args) {
        List<String> out = new ArrayList<>();
        Screen screen = client.gui.getScreen();
        try {
            switch (args[0]) {
                case "tooltip" -> tooltip(args[1], out);
                case "gizmos" -> {
                    out.add(Gizmos.lastFrame().size() + " cuboid(s)");
                    for (Gizmos.Cuboid c : Gizmos.lastFrame()) out.add(c.box().toString());
                }
                default -> {
                    if (screen == null) {
                        out.add("No screen is open");
                        return out;
                    }
                    screenInput(screen, args, out);
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.add("Usage: /click <x> <y> [button], /drag <x> <y>, /release <x> <y>, /scroll <x> <y> <amount>, "
                    + "/key <left|right|escape|enter|space>, /screenshot <file>, /tooltip <item>, /gizmos");
        }
        return out;
    }

    private void screenInput(Screen screen, String[] args, List<String> out) {
        String name = screen.getClass().getSimpleName();
        switch (args[0]) {
            case "click" -> {
                move(args);
                heldButton = args.length > 3 ? Integer.parseInt(args[3]) : 0;
                boolean used = screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, heldButton), false);
                out.add((used ? "Clicked " : "Nothing to click at ") + (int) mouseX + " " + (int) mouseY + " on " + name);
            }
            case "drag" -> {
                double fromX = mouseX, fromY = mouseY;
                move(args);
                boolean used = screen.mouseDragged(new MouseButtonEvent(mouseX, mouseY, Math.max(heldButton, 0)), mouseX - fromX, mouseY - fromY);
                out.add((used ? "Dragged to " : "Nothing dragged to ") + (int) mouseX + " " + (int) mouseY + " on " + name);
            }
            case "release" -> {
                move(args);
                screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, Math.max(heldButton, 0)));
                heldButton = -1;
                out.add("Released at " + (int) mouseX + " " + (int) mouseY + " on " + name);
            }
            case "scroll" -> {
                move(args);
                boolean used = screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(args[3]));
                out.add((used ? "Scrolled " : "Nothing to scroll at ") + (int) mouseX + " " + (int) mouseY + " on " + name);
            }
            case "key" -> {
                Integer key = KEYS.get(args[1]);
                if (key == null) throw new ArrayIndexOutOfBoundsException();
                boolean used = screen.keyPressed(new KeyEvent(key, 0, 0));
                out.add((used ? "Pressed " : "Nothing took ") + args[1] + " on " + name);
            }
            case "screenshot" -> {
                GuiGraphicsExtractor g = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
                g.fill(0, 0, Gui.WIDTH, Gui.HEIGHT, 0xFF303038);
                screen.extractRenderState(g, (int) mouseX, (int) mouseY, 0.0F);
                Path file = Path.of(args[1]).toAbsolutePath();
                try {
                    ImageIO.write(g.image(), "png", file.toFile());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                out.add("Saved " + name + " to " + file);
            }
            default -> throw new IllegalStateException(args[0]);
        }
    }

    private void move(String[] args) {
        mouseX = Double.parseDouble(args[1]);
        mouseY = Double.parseDouble(args[2]);
    }

    /** What hovering the item shows: its name, then the lines the item adds. */
    private static void tooltip(String name, List<String> out) {
        Identifier id = Identifier.tryParse(name);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
        if (item == null) {
            out.add("Unknown item '" + name + "'");
            return;
        }
        ItemStack stack = new ItemStack(item);
        out.add(stack.getHoverName().getString() + (stack.hasFoil() ? " (glint)" : "") + (item.isFireResistant() ? " (fire resistant)" : ""));
        item.appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, (Component line) -> out.add("  " + line.getString()), TooltipFlag.NORMAL);
    }
}
