package net.minecraft;

/** Stand-in for Minecraft's NbtComponent (custom_data) (class_9279): a plain version, only what the Tactile mod calls. */
public final class class_9279 {
}
