package net.minecraft;

/** Stand-in for Minecraft's ExperienceOrbEntity (class_1303): a plain version, only what the Tactile mod calls. */
public class class_1303 extends class_1297 {
}
