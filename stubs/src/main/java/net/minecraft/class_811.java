package net.minecraft;

/** Stand-in for Minecraft's ModelTransformationMode (class_811): a plain version, only what the Tactile mod calls. */
public enum class_811 {
}
