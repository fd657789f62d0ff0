package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes (class_9334): a plain version, only what the Tactile mod calls. */
public class class_9334 {
}
