package net.minecraft;

/** Stand-in for Minecraft's MutableText (class_5250): a plain version, only what the Tactile mod calls. */
public class class_5250 implements class_2561 {
}
