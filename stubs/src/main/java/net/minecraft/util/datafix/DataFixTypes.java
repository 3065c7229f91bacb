// Stand-in for Minecraft's DataFixTypes (net.minecraft.util.datafix): kinds of data that could be upgraded.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA
}
