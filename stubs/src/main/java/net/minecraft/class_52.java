package net.minecraft;

/** Stand-in for Minecraft's LootTable (class_52): a plain version, only what the Tactile mod calls. */
public class class_52 {
}
