// Stand-in for Minecraft's client: one player's client of the stand-in server, its ticks and its frames.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public final GameRenderer gameRenderer = new GameRenderer(new Camera(this));
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final ServerPlayer serverPlayer;
    private final User user;

    private Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.user = new User(serverPlayer.getName().getString());
    }

    public static Minecraft getInstance() { return instance; }

    /** Starts the client of a player of the stand-in server (the mods' client entrypoints run at the first start). */
    public static Minecraft start(ServerPlayer serverPlayer) {
        instance = new Minecraft(serverPlayer);
        FabricLoaderImpl.launchClient();
        instance.sync();
        return instance;
    }

    public User getUser() { return user; }
    public ItemModelResolver getItemModelResolver() { return itemModelResolver; }
    /** The server side of this client's player. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    /** The local player follows the server player: level, position, rotation, and what it aims at. */
    private void sync() {
        if (level == null || !level.dimension().equals(serverPlayer.level().dimension())) {
            level = new ClientLevel(serverPlayer.level());
            player = new LocalPlayer(level, serverPlayer.getUUID(), user.getName());
        }
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        player.setYRot(serverPlayer.getYRot());
        player.setXRot(serverPlayer.getXRot());
        hitResult = player.pick(player.blockInteractionRange(), 1.0F, false);
    }

    public void tick() {
        sync();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame: COLLECT_SUBMITS fires, and the collector holds what was submitted. */
    public SubmitNodeCollector renderFrame() {
        sync();
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = gameRenderer.mainCamera().position();
        SubmitNodeCollector collector = new SubmitNodeCollector(state.cameraRenderState.pos);
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext() {
            @Override public SubmitNodeCollector submitNodeCollector() { return collector; }
            @Override public LevelRenderState levelState() { return state; }
        });
        return collector;
    }
}
