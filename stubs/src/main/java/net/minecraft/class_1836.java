package net.minecraft;

/** Stand-in for Minecraft's TooltipType (class_1836): basic or advanced tooltips. */
public interface class_1836 {
    /** BASIC: no advanced lines. */
    class_1836 field_41070 = new class_1836() {
        @Override
        public String toString() {
            return "BASIC";
        }
    };
}
