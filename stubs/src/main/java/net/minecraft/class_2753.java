package net.minecraft;

/** Stand-in for Minecraft's DirectionProperty (class_2753): a plain version, only what the Tactile mod calls. */
public class class_2753 extends class_2769<class_2350> {
}
