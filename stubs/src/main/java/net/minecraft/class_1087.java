package net.minecraft;

/**
 * Stand-in for Minecraft's BakedModel (class_1087): a model known by its id (no geometry; the block-model renderer
 * records it by name).
 */
public interface class_1087 {
}
