package net.minecraft;

/** Stand-in for Minecraft's BlockWithEntity (class_2237): a plain version, only what the Tactile mod calls. */
public abstract class class_2237 extends class_2248 implements class_2343 {
}
