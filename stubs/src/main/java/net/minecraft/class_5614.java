package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRendererFactory (class_5614): a plain version, only what the Tactile mod calls. */
public interface class_5614<T extends class_2586> {
}
