package net.minecraft;

/** Stand-in for Minecraft's ModelTransformationMode (class_811): how an item model is placed. */
public enum class_811 {
    /** FIXED (item frames and similar) */
    field_4319;

    @Override
    public String toString() {
        return "fixed";
    }
}
