package net.minecraft;

/** Stand-in for Minecraft's EnchantingTableBlockEntityRenderer (class_828): only the book texture. */
public class class_828 {
    /** the enchanting-table book texture on the block atlas */
    public static final class_4730 field_4369 = new class_4730(class_1059.field_5275,
            class_2960.method_60655("minecraft", "entity/enchanting_table_book"));
}
