package net.minecraft;

/** Stand-in for Minecraft's BlockEntityProvider (class_2343): a plain version, only what the Tactile mod calls. */
public interface class_2343 {
}
