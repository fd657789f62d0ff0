package net.minecraft;

/** Stand-in for Minecraft's Block (class_2248): a plain version, only what the Tactile mod calls. */
public class class_2248 extends class_4970 {
}
