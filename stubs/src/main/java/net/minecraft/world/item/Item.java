// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final ResourceKey<Item> id;

    /**
     * Missing id allowed; Minecraft's Item throws.
     */
    public Item(Properties properties) {
        this.id = properties.id;
    }

    @Override public Item asItem() { return this; }

    @Override public String toString() { return id == null ? super.toString() : id.identifier().toString(); }

    public static class Properties {
        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
