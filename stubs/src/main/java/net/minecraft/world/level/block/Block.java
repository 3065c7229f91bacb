// Stand-in for Minecraft's Block: a block type with its default state.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block implements ItemLike {
    private final BlockState defaultState;
    private Item item;

    /** Property and default value pairs. */
    public Block(Object... propertyDefaults) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (int i = 0; i < propertyDefaults.length; i += 2) {
            values.put((Property<?>) propertyDefaults[i], (Comparable<?>) propertyDefaults[i + 1]);
        }
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public Item asItem() {
        // A fresh unregistered Item per block here; Minecraft returns the block's registered item,
        // or air when there is none.
        if (item == null) item = new Item(new Item.Properties());
        return item;
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
