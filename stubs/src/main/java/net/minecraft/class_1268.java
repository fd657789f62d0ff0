package net.minecraft;

/** Stand-in for Minecraft's Hand (class_1268): a plain version, only what the Tactile mod calls. */
public enum class_1268 {
}
