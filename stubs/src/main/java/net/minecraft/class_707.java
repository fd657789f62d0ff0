package net.minecraft;

/** Stand-in for Minecraft's ParticleFactory (class_707): a plain version, only what the Tactile mod calls. */
public interface class_707<T extends class_2394> {
}
