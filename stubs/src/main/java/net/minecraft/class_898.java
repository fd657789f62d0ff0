package net.minecraft;

/** Stand-in for Minecraft's EntityRenderDispatcher (class_898): a plain version, only what the Tactile mod calls. */
public class class_898 {
}
