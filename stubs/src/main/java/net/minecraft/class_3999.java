package net.minecraft;

/** Stand-in for Minecraft's ParticleTextureSheet (class_3999): a plain version, only what the Tactile mod calls. */
public interface class_3999 {
}
