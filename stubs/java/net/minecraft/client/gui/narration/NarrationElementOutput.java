// Stand-in for Minecraft (not the real thing): collects what a narrator would read out for a widget.
package net.minecraft.client.gui.narration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class NarrationElementOutput {
    private final List<Component> lines = new ArrayList<>();

    public void add(Component text) { lines.add(text); }

    public List<Component> lines() { return lines; }
}
