package net.minecraft;

/** Stand-in for Minecraft's CustomPayload (class_8710): a plain version, only what the Tactile mod calls. */
public interface class_8710 {
}
