package net.minecraft;

/** Stand-in for Minecraft's VoxelShapes (class_259): a plain version, only what the Tactile mod calls. */
public class class_259 {
}
