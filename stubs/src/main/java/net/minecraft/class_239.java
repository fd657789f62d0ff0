package net.minecraft;

/** Stand-in for Minecraft's HitResult (class_239): a plain version, only what the Tactile mod calls. */
public abstract class class_239 {
}
