package net.minecraft;

/** Stand-in for Minecraft's StatusEffectInstance (class_1293): a plain version, only what the Tactile mod calls. */
public class class_1293 {
}
