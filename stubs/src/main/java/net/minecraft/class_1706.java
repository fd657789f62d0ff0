package net.minecraft;

/** Stand-in for Minecraft's AnvilScreenHandler (headless anvil rules) (class_1706): a plain version, only what the Tactile mod calls. */
public class class_1706 extends class_1703 {
}
