package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (class_1657): a plain version, only what the Tactile mod calls. */
public abstract class class_1657 extends class_1297 {
}
