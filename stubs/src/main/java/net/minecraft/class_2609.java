package net.minecraft;

/** Stand-in for Minecraft's AbstractFurnaceBlockEntity (fuel map) (class_2609): a plain version, only what the Tactile mod calls. */
public abstract class class_2609 extends class_2586 {
}
