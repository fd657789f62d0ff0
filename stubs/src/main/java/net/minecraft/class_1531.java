package net.minecraft;

/** Stand-in for Minecraft's ArmorStandEntity (class_1531): a plain version, only what the Tactile mod calls. */
public class class_1531 extends class_1297 {
}
