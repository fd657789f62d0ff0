package net.minecraft;

/** Stand-in for Minecraft's RenderLayers (class_4696): a plain version, only what the Tactile mod calls. */
public class class_4696 {
}
