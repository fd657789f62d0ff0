package net.minecraft;

/** Stand-in for Minecraft's Recipe (class_1860): a plain version, only what the Tactile mod calls. */
public interface class_1860<T extends class_9695> {
}
