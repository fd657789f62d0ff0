package net.minecraft;

/** Stand-in for Minecraft's BooleanProperty (class_2746): a plain version, only what the Tactile mod calls. */
public class class_2746 extends class_2769<Boolean> {
}
