// Stand-in for Minecraft's FilteredText: a player's text as typed (no chat filter here).
package net.minecraft.server.network;

public record FilteredText(String raw) {
}
