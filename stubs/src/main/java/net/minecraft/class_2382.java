package net.minecraft;

/** Stand-in for Minecraft's Vec3i (class_2382): a plain version, only what the Tactile mod calls. */
public class class_2382 {
}
