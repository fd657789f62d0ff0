package net.minecraft;

/** Stand-in for Minecraft's Properties (class_2741): the shared vanilla block state properties the mod reads. */
public class class_2741 {
    private class_2741() {}

    /** HORIZONTAL_FACING: facing = north, south, west, east. */
    public static final class_2753 field_12481 = class_2753.method_11844("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    /** LIT */
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    /** OPEN */
    public static final class_2746 field_12537 = class_2746.method_11825("open");
    /** HAS_BOOK */
    public static final class_2746 field_17393 = class_2746.method_11825("has_book");
}
