package net.minecraft;

/** Stand-in for Minecraft's SpriteAtlasTexture (class_1059): a plain version, only what the Tactile mod calls. */
public class class_1059 {
}
