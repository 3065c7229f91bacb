// Stand-in for Minecraft's SubmitNodeCollector: records what a frame submitted (items and name tags, at world positions).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;

/**
 * Only records each submitted item and name tag with its world position (pose origin plus camera
 * position) and draws nothing; light, offset and see-through are ignored.
 */
public class SubmitNodeCollector {
    public record ItemSubmit(Item item, String model, Vec3 position) {}
    public record NameTagSubmit(String text, Vec3 position) {}

    private final Vec3 cameraPos;
    public final List<ItemSubmit> items = new ArrayList<>();
    public final List<NameTagSubmit> nameTags = new ArrayList<>();

    public SubmitNodeCollector(Vec3 cameraPos) {
        this.cameraPos = cameraPos;
    }

    /** Where the pose puts its origin, in world coordinates (poses are camera-relative). */
    private Vec3 world(PoseStack pose, Vec3 local) {
        org.joml.Vector3f v = pose.last().pose().transformPosition(new org.joml.Vector3f((float) local.x, (float) local.y, (float) local.z));
        return new Vec3(v.x + cameraPos.x, v.y + cameraPos.y, v.z + cameraPos.z);
    }

    public void submitItem(PoseStack pose, Item item, String model) {
        items.add(new ItemSubmit(item, model, world(pose, new Vec3(0, 0, 0))));
    }

    public void submitNameTag(PoseStack pose, Vec3 nameTagAttachment, int offset, Component text, boolean seeThrough, int light, CameraRenderState camera) {
        nameTags.add(new NameTagSubmit(text.getString(), world(pose, nameTagAttachment)));
    }
}
