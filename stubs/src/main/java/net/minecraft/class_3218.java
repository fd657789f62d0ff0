package net.minecraft;

/** Stand-in for Minecraft's ServerWorld (class_3218): a plain version, only what the Tactile mod calls. */
public class class_3218 extends class_1937 {
}
