package net.minecraft;

/** Stand-in for Minecraft's TextColor (class_5251): a plain version, only what the Tactile mod calls. */
public final class class_5251 {
}
