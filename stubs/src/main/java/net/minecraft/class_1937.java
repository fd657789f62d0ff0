package net.minecraft;

/** Stand-in for Minecraft's World (class_1937): a plain version, only what the Tactile mod calls. */
public abstract class class_1937 implements class_1922 {
}
