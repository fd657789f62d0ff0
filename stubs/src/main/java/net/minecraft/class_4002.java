package net.minecraft;

/** Stand-in for Minecraft's SpriteProvider (class_4002): a plain version, only what the Tactile mod calls. */
public interface class_4002 {
}
