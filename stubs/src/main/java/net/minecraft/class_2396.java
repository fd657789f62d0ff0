package net.minecraft;

/** Stand-in for Minecraft's ParticleType (class_2396): a plain version, only what the Tactile mod calls. */
public abstract class class_2396<T extends class_2394> {
}
