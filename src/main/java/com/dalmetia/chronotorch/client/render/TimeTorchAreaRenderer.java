/*
 * Draws a translucent teal box over the area a Time Torch covers. extractRenderState copies the
 * torch's show flag and its two ranges into a State, and submit later reads only that State,
 * drawing a stroked and filled cuboid gizmo when the flag is set. The box is centred on the torch
 * block and spans 2 * xzRange + 1 blocks across X and Z and 2 * yRange + 1 blocks vertically.
 */
package com.dalmetia.chronotorch.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalmetia.chronotorch.block.entity.TimeTorchBlockEntity;
import com.dalmetia.chronotorch.util.ColorCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a wireframe box around the area a Time Torch covers when its area display is enabled.
 */
@Environment(EnvType.CLIENT)
public class TimeTorchAreaRenderer implements BlockEntityRenderer<TimeTorchBlockEntity, TimeTorchAreaRenderer.State> {
    // Teal tint: outline at 90% alpha, fill at 10% alpha.
    private static final float R = 0.35F, G = 0.95F, B = 0.95F;
    private static final int STROKE = ColorCompat.fromFloat(0.9F, R, G, B);
    private static final int FILL = ColorCompat.fromFloat(0.1F, R, G, B);
    private static final float LINE_WIDTH = 2.0F;

    /**
     * Per-frame snapshot of the torch's display settings, so drawing does not read the block
     * entity directly.
     */
    public static final class State extends BlockEntityRenderState {
        boolean show;
        int xzRange;
        int yRange;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(TimeTorchBlockEntity torch, State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // The super call fills the shared state fields, including blockPos, which submit uses to
        // place the box.
        BlockEntityRenderer.super.extractRenderState(torch, state, partialTicks, cameraPosition, breakProgress);
        state.show = torch.isShowArea();
        state.xzRange = torch.getXzRange();
        state.yRange = torch.getYRange();
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // With the area display off, nothing is submitted for this torch.
        if (!state.show) {
            return;
        }
        // One gizmo call draws both the outline at LINE_WIDTH and the faint fill inside it.
        Gizmos.cuboid(areaBox(state.blockPos, state.xzRange, state.yRange), GizmoStyle.strokeAndFill(STROKE, LINE_WIDTH, FILL));
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // The box extends well beyond the torch, so keep rendering when the torch itself is off screen.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 128;
    }

    /**
     * The maximum corner adds one because a block occupies the space from its coordinate up to the
     * next whole number. With torch x = 10 and xzRange = 3 the box runs from 7 to 14, covering
     * seven blocks; a range of 0 gives exactly the torch's own block.
     */
    private static AABB areaBox(BlockPos pos, int xzRange, int yRange) {
        return new AABB(pos.getX() - xzRange, pos.getY() - yRange, pos.getZ() - xzRange,
                pos.getX() + xzRange + 1, pos.getY() + yRange + 1, pos.getZ() + xzRange + 1);
    }
}
