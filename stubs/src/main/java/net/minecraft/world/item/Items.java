// Stand-in for Minecraft's Items: the items the mod's menus show.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item ARROW = register("arrow");
    public static final Item NAME_TAG = register("name_tag");
    public static final Item PAPER = register("paper");
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item BARRIER = register("barrier");
    public static final Item DIAMOND = register("diamond");
    public static final ColorSet<Item> DYE = new ColorSet<>(register("red_dye"), register("lime_dye"));

    private Items() {}

    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }
}
