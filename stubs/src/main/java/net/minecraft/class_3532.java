package net.minecraft;

/** Stand-in for Minecraft's MathHelper (class_3532): a plain version, only what the Tactile mod calls. */
public class class_3532 {
}
