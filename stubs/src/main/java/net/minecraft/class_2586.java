package net.minecraft;

/** Stand-in for Minecraft's BlockEntity (class_2586): a plain version, only what the Tactile mod calls. */
public abstract class class_2586 {
}
