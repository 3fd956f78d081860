// Stand-in for Minecraft (not the real thing): the transform stack handed to renderers (the stand-in's is empty).
package com.mojang.blaze3d.vertex;

public final class PoseStack {
}
