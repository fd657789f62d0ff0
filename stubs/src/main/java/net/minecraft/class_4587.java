package net.minecraft;

/** Stand-in for Minecraft's MatrixStack (class_4587): a plain version, only what the Tactile mod calls. */
public class class_4587 {
}
