package net.minecraft;

/** Stand-in for Minecraft's IntProperty (class_2758): a plain version, only what the Tactile mod calls. */
public class class_2758 extends class_2769<Integer> {
}
