package net.minecraft;

/** Stand-in for Minecraft's SpriteIdentifier (class_4730): a plain version, only what the Tactile mod calls. */
public class class_4730 {
}
