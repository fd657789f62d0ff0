package net.minecraft;

/** Stand-in for Minecraft's MinecraftClient (class_310): a plain version, only what the Tactile mod calls. */
public class class_310 {
}
