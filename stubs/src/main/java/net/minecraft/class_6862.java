package net.minecraft;

/** Stand-in for Minecraft's TagKey (class_6862): a plain version, only what the Tactile mod calls. */
public record class_6862<T>() {
}
