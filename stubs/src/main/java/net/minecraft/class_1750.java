package net.minecraft;

/** Stand-in for Minecraft's ItemPlacementContext (class_1750): a plain version, only what the Tactile mod calls. */
public class class_1750 {
}
