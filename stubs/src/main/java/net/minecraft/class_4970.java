package net.minecraft;

/** Stand-in for Minecraft's AbstractBlock (class_4970): a plain version, only what the Tactile mod calls. */
public abstract class class_4970 {
}
