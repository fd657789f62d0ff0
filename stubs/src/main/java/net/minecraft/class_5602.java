package net.minecraft;

/** Stand-in for Minecraft's EntityModelLayers (class_5602): the model layers the mod names. */
public class class_5602 {
    /** the enchanting-table / lectern book */
    public static final class_5601 field_27685 = new class_5601(class_2960.method_60655("minecraft", "book"), "main");
}
