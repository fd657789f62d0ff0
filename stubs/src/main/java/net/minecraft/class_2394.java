package net.minecraft;

/** Stand-in for Minecraft's ParticleEffect (class_2394): a plain version, only what the Tactile mod calls. */
public interface class_2394 {
}
