package net.minecraft;

/** Stand-in for Minecraft's Particle (class_703): a plain version, only what the Tactile mod calls. */
public abstract class class_703 {
}
