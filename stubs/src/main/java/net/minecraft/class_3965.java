package net.minecraft;

/** Stand-in for Minecraft's BlockHitResult (class_3965): a plain version, only what the Tactile mod calls. */
public class class_3965 extends class_239 {
}
