package net.minecraft;

/** Stand-in for Minecraft's OverlayTexture (class_4608): a plain version, only what the Tactile mod calls. */
public class class_4608 {
}
