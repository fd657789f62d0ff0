package net.minecraft;

/** Stand-in for Minecraft's SoundCategory (class_3419): a plain version, only what the Tactile mod calls. */
public enum class_3419 {
}
