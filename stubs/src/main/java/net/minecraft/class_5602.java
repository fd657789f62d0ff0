package net.minecraft;

/** Stand-in for Minecraft's EntityModelLayers (class_5602): a plain version, only what the Tactile mod calls. */
public class class_5602 {
}
