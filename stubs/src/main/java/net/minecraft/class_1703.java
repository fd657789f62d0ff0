package net.minecraft;

/** Stand-in for Minecraft's ScreenHandler (class_1703): a plain version, only what the Tactile mod calls. */
public abstract class class_1703 {
}
