package net.minecraft;

/** Stand-in for Minecraft's ScreenHandlerContext (class_3914): a plain version, only what the Tactile mod calls. */
public interface class_3914 {
}
