package net.minecraft;

/** Stand-in for Minecraft's VertexConsumer (class_4588): a plain version, only what the Tactile mod calls. */
public interface class_4588 {
}
