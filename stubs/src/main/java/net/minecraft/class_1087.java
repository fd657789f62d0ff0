package net.minecraft;

/** Stand-in for Minecraft's BakedModel (class_1087): a plain version, only what the Tactile mod calls. */
public interface class_1087 {
}
