package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315): only the use and attack keys. */
public class class_315 {
    /** use (right-click) */
    public final class_304 field_1904 = new class_304("key.use");
    /** attack (left-click) */
    public final class_304 field_1886 = new class_304("key.attack");
}
