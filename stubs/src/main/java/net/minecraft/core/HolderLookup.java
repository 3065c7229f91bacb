// Stand-in for Minecraft's HolderLookup (net.minecraft.core): only the Provider marker is needed here.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
