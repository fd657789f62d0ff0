package net.minecraft;

/** Stand-in for Minecraft's OverlayTexture (class_4608): the packed "no overlay" value. */
public class class_4608 {
    /** default overlay: u 0, v 10 */
    public static final int field_21444 = 10 << 16;
}
