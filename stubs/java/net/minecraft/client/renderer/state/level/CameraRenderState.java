// Stand-in for Minecraft (not the real thing): the camera as a frame sees it.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public final class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
}
