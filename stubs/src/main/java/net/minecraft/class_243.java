package net.minecraft;

/** Stand-in for Minecraft's Vec3d (class_243): a plain version, only what the Tactile mod calls. */
public class class_243 {
}
