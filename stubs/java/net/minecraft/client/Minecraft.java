// Stand-in for Minecraft (not the real thing): the client: its level (a copy of the server's), GUI, font and render frames.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Minecraft implements ClientGamePacketListener {
    private static Minecraft instance;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public ClientLevel level;
    private final MinecraftServer server;
    private final ServerPlayer serverPlayer;

    /** Joins the player's level on the integrated server: the client gets a copy of its blocks. */
    public Minecraft(MinecraftServer server, ServerPlayer player) {
        instance = this;
        this.server = server;
        this.serverPlayer = player;
        ServerLevel joined = player.level();
        level = new ClientLevel(joined.dimension(), joined.dimensionType());
        server.setClient(this);
        for (Map.Entry<BlockPos, BlockState> e : joined.blockStates().entrySet()) handleBlockUpdate(joined.dimension(), e.getKey(), e.getValue());
        for (BlockEntity be : joined.blockEntityList()) {
            if (be.getUpdatePacket() != null) be.getUpdatePacket().handle(this);
        }
        tick();
    }

    public static Minecraft getInstance() { return instance; }

    /** The server's side of this client's player (the stand-in's connection goes straight to it). */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    @Override
    public void handleBlockUpdate(ResourceKey<Level> dimension, BlockPos pos, BlockState state) {
        if (level.dimension() == dimension) level.setBlock(pos, state, 0);
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity be = level.getBlockEntity(packet.pos());
        if (be != null && be.getType() == packet.type()) be.loadWithComponents(packet.tag(), level.registryAccess());
    }

    /** One client tick: the level's clock and weather follow the server's. */
    public void tick() {
        ServerLevel source = server.getLevel(level.dimension());
        level.clockManager().copyFrom(source.clockManager());
        level.setWeather(source.isRaining(), source.isThundering());
    }

    /** One frame: each block entity with a renderer is extracted, then submitted. */
    public void renderFrame() {
        Gizmos.beginFrame();
        // Eye height is fixed at 1.62 here, the standing value, whereas Minecraft's camera follows
        // the player's actual eye height, which drops when crouching.
        Vec3 camera = new Vec3(serverPlayer.getX(), serverPlayer.getY() + 1.62, serverPlayer.getZ());
        CameraRenderState cameraState = new CameraRenderState();
        cameraState.pos = camera;
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = BlockEntityRendererRegistry.providers();
        for (BlockEntity be : level.blockEntityList()) {
            BlockEntityRendererProvider<?> provider = providers.get(be.getType());
            // This stub builds a new renderer from its provider for every block entity on every
            // frame, whereas Minecraft builds each renderer once when resources load.
            if (provider != null) draw(provider.create(new BlockEntityRendererProvider.Context()), be, camera, cameraState);
        }
        Gizmos.endFrame();
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity, S extends BlockEntityRenderState> void draw(
            BlockEntityRenderer<T, S> renderer, BlockEntity be, Vec3 camera, CameraRenderState cameraState) {
        BlockPos pos = be.getBlockPos();
        double dx = pos.getX() + 0.5 - camera.x(), dy = pos.getY() + 0.5 - camera.y(), dz = pos.getZ() + 0.5 - camera.z();
        if (Math.sqrt(dx * dx + dy * dy + dz * dz) > renderer.getViewDistance()) return;
        S state = renderer.createRenderState();
        renderer.extractRenderState((T) be, state, 0.0F, camera, null);
        renderer.submit(state, new PoseStack(), new SubmitNodeCollector(), cameraState);
    }
}
