package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRendererFactories (class_5616): a plain version, only what the Tactile mod calls. */
public class class_5616 {
}
