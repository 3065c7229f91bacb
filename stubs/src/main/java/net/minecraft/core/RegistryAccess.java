// Stand-in for Minecraft's RegistryAccess (net.minecraft.core): a registry provider with an empty default.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
