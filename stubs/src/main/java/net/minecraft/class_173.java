package net.minecraft;

/** Stand-in for Minecraft's LootContextTypes (class_173): a plain version, only what the Tactile mod calls. */
public class class_173 {
}
