package net.minecraft;

/** Stand-in for Minecraft's BlockEntityTicker (class_5558): a plain version, only what the Tactile mod calls. */
public interface class_5558<T extends class_2586> {
}
