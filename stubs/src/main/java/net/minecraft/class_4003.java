package net.minecraft;

/** Stand-in for Minecraft's SpriteBillboardParticle (class_4003): a plain version, only what the Tactile mod calls. */
public abstract class class_4003 extends class_703 {
}
