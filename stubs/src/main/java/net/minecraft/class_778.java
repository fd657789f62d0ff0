package net.minecraft;

/** Stand-in for Minecraft's BlockModelRenderer (class_778): a plain version, only what the Tactile mod calls. */
public class class_778 {
}
