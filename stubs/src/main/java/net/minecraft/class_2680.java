package net.minecraft;

/** Stand-in for Minecraft's BlockState (class_2680): a plain version, only what the Tactile mod calls. */
public class class_2680 {
}
