package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity (class_746): a plain version, only what the Tactile mod calls. */
public class class_746 extends class_1657 {
}
