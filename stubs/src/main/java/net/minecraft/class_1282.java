package net.minecraft;

/** Stand-in for Minecraft's DamageSource (class_1282): a plain version, only what the Tactile mod calls. */
public class class_1282 {
}
