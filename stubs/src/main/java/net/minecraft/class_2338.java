package net.minecraft;

/** Stand-in for Minecraft's BlockPos (class_2338): a plain version, only what the Tactile mod calls. */
public class class_2338 extends class_2382 {
}
