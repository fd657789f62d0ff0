package net.minecraft;

/** Stand-in for Minecraft's StatusEffectUtil (class_1292): a plain version, only what the Tactile mod calls. */
public class class_1292 {
}
