package net.minecraft;

/** Stand-in for Minecraft's SimpleParticleType (class_2400): a plain version, only what the Tactile mod calls. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
}
