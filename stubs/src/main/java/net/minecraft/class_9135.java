package net.minecraft;

/** Stand-in for Minecraft's PacketCodecs (class_9135): a plain version, only what the Tactile mod calls. */
public interface class_9135 {
}
