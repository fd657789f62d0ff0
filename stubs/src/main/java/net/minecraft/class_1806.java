package net.minecraft;

/** Stand-in for Minecraft's FilledMapItem (class_1806): a plain version, only what the Tactile mod calls. */
public class class_1806 extends class_1792 {
}
