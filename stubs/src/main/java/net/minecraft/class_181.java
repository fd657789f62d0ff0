package net.minecraft;

/** Stand-in for Minecraft's LootContextParameters (class_181): a plain version, only what the Tactile mod calls. */
public class class_181 {
}
