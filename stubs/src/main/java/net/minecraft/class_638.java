package net.minecraft;

/** Stand-in for Minecraft's ClientWorld (class_638): a plain version, only what the Tactile mod calls. */
public class class_638 extends class_1937 {
}
