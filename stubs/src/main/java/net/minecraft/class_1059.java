package net.minecraft;

/** Stand-in for Minecraft's SpriteAtlasTexture (class_1059): only the block atlas id. */
public class class_1059 {
    /** the block atlas */
    public static final class_2960 field_5275 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");
}
