package net.minecraft;

/** Stand-in for Minecraft's BlockRenderType (class_2464): a plain version, only what the Tactile mod calls. */
public enum class_2464 {
}
