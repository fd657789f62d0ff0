package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRenderer (class_827): a plain version, only what the Tactile mod calls. */
public interface class_827<T extends class_2586> {
}
