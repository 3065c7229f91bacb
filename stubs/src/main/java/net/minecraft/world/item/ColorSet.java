// Stand-in for Minecraft's per-colour families of blocks and items (concrete, dye): the colours the mod asks for.
package net.minecraft.world.item;

public record ColorSet<T>(T red, T lime) {
}
