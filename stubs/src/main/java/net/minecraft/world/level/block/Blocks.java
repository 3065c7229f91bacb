// Stand-in for Minecraft's Blocks: the blocks the mod and its host use, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ColorSet;
import net.minecraft.world.level.block.piston.PistonBaseBlock;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block BARREL = register("barrel", new BarrelBlock());
    public static final Block FURNACE = register("furnace", new FurnaceBlock());
    public static final Block HOPPER = register("hopper", new HopperBlock());
    public static final Block DISPENSER = register("dispenser", new DispenserBlock());
    public static final Block DROPPER = register("dropper", new DropperBlock());
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());
    public static final Block PISTON = register("piston", new PistonBaseBlock());
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock());
    /**
     * Plain Blocks with no properties here; Minecraft's iron door and redstone torch carry state
     * such as open and lit.
     */
    public static final Block IRON_DOOR = register("iron_door", new Block());
    public static final Block BARRIER = register("barrier", new Block());
    public static final Block REDSTONE_TORCH = register("redstone_torch", new Block());
    public static final ColorSet<Block> CONCRETE = new ColorSet<>(
            register("red_concrete", new Block()), register("lime_concrete", new Block()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
