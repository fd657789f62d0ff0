package net.minecraft;

/** Stand-in for Minecraft's TooltipType (class_1836): a plain version, only what the Tactile mod calls. */
public interface class_1836 {
}
