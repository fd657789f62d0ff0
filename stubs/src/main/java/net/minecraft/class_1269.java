package net.minecraft;

/** Stand-in for Minecraft's ActionResult (class_1269): a plain version, only what the Tactile mod calls. */
public enum class_1269 {
}
