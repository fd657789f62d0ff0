package net.minecraft;

/** Stand-in for Minecraft's LightmapTextureManager (class_765): a plain version, only what the Tactile mod calls. */
public class class_765 {
}
