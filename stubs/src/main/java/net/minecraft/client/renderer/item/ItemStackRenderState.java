// Stand-in for Minecraft's ItemStackRenderState: the item model resolved for a stack, submitted at a pose.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.Item;

public class ItemStackRenderState {
    Item item;
    String model;

    public void clear() { item = null; model = null; }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (item != null) collector.submitItem(pose, item, model);
    }
}
