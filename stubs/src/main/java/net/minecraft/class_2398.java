package net.minecraft;

/** Stand-in for Minecraft's ParticleTypes (class_2398): a plain version, only what the Tactile mod calls. */
public class class_2398 {
}
