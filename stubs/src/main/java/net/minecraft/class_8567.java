package net.minecraft;

/** Stand-in for Minecraft's LootContextParameterSet (class_8567): a plain version, only what the Tactile mod calls. */
public class class_8567 {
}
