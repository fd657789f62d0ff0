package net.minecraft;

/** Stand-in for Minecraft's ScreenTexts (class_5244): a plain version, only what the Tactile mod calls. */
public class class_5244 {
}
