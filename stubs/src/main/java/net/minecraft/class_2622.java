package net.minecraft;

/** Stand-in for Minecraft's BlockEntityUpdateS2CPacket (class_2622): a plain version, only what the Tactile mod calls. */
public class class_2622 implements class_2596<class_2602> {
}
