// Stand-in for Minecraft (not the real thing): registry access handed to command registration.
package net.minecraft.commands;

public final class CommandBuildContext {
}
