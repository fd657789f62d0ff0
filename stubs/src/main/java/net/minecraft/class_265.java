package net.minecraft;

/** Stand-in for Minecraft's VoxelShape (class_265): a plain version, only what the Tactile mod calls. */
public class class_265 {
}
