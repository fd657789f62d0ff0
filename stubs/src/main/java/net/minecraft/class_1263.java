package net.minecraft;

/** Stand-in for Minecraft's Inventory (class_1263): a plain version, only what the Tactile mod calls. */
public interface class_1263 {
}
