package net.minecraft;

/** Stand-in for Minecraft's RenderLayer (class_1921): a plain version, only what the Tactile mod calls. */
public class class_1921 {
}
