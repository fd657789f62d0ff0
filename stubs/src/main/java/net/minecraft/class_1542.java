package net.minecraft;

/** Stand-in for Minecraft's ItemEntity (class_1542): a plain version, only what the Tactile mod calls. */
public class class_1542 extends class_1297 {
}
