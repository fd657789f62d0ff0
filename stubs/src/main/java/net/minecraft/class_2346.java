package net.minecraft;

/** Stand-in for Minecraft's FallingBlock (class_2346): a plain version, only what the Tactile mod calls. */
public abstract class class_2346 extends class_2248 {
}
