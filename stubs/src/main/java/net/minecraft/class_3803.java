package net.minecraft;

/** Stand-in for Minecraft's GrindstoneScreenHandler (headless grindstone rules) (class_3803): a plain version, only what the Tactile mod calls. */
public class class_3803 extends class_1703 {
}
