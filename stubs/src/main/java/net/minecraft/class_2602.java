package net.minecraft;

/** Stand-in for Minecraft's ClientPlayPacketListener (class_2602): a plain version, only what the Tactile mod calls. */
public interface class_2602 {
}
