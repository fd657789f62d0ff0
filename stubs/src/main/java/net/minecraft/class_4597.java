package net.minecraft;

/** Stand-in for Minecraft's VertexConsumerProvider (class_4597): a plain version, only what the Tactile mod calls. */
public interface class_4597 {
}
