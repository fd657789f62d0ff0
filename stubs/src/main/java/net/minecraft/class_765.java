package net.minecraft;

/** Stand-in for Minecraft's LightmapTextureManager (class_765): packed light values. */
public class class_765 {
    /** packs block and sky light (0..15) into one int */
    public static int method_23687(int block, int sky) {
        return (block << 4) | (sky << 20);
    }
}
