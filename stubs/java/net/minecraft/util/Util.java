// Stand-in for Minecraft (not the real thing): the client clock in milliseconds.
package net.minecraft.util;

public final class Util {
    private Util() {}

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
