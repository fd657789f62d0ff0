package net.minecraft;

/** Stand-in for Minecraft's PacketCodec (class_9139): a plain version, only what the Tactile mod calls. */
public interface class_9139<B, V> {
}
