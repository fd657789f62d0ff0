package net.minecraft;

/** Stand-in for Minecraft's Direction (class_2350): a plain version, only what the Tactile mod calls. */
public enum class_2350 {
}
