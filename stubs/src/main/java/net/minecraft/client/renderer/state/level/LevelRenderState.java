// Stand-in for Minecraft's LevelRenderState: the level state of the frame being drawn.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
