package net.minecraft;

/** Stand-in for Minecraft's ItemActionResult (class_9062): a plain version, only what the Tactile mod calls. */
public enum class_9062 {
}
