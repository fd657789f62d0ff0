package net.minecraft;

/** Stand-in for Minecraft's ServerPlayerEntity (class_3222): a plain version, only what the Tactile mod calls. */
public class class_3222 extends class_1657 {
}
