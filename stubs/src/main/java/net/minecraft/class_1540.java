package net.minecraft;

/** Stand-in for Minecraft's FallingBlockEntity (class_1540): a plain version, only what the Tactile mod calls. */
public class class_1540 extends class_1297 {
}
