// Stand-in for Minecraft (not the real thing): a packet for a listener of the given side.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
