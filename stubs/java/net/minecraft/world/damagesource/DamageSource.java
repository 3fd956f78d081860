// Stand-in for Minecraft (not the real thing): what an entity was hurt or killed by, by its message id.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) { this.msgId = msgId; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
