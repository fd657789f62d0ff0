package net.minecraft;

/** Stand-in for Minecraft's Entity (class_1297): a plain version, only what the Tactile mod calls. */
public abstract class class_1297 {
}
