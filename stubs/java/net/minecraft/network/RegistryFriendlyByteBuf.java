// Stand-in for Minecraft (not the real thing): the byte buffer play payloads are written to.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() { super(); }

    public RegistryFriendlyByteBuf(byte[] data) { super(data); }
}
