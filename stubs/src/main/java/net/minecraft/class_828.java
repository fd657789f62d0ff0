package net.minecraft;

/** Stand-in for Minecraft's EnchantingTableBlockEntityRenderer (class_828): a plain version, only what the Tactile mod calls. */
public class class_828 {
}
