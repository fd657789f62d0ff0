package net.minecraft;

import java.util.Locale;

/** Stand-in for Minecraft's ModelTransformationMode (class_811): how an item model is placed. */
public enum class_811 {
    /** FIRST_PERSON_LEFT_HAND */
    field_4321,
    /** FIRST_PERSON_RIGHT_HAND */
    field_4322,
    /** FIXED (item frames and similar) */
    field_4319;

    @Override
    public String toString() {
        return switch (this) {
            case field_4321 -> "first_person_left_hand";
            case field_4322 -> "first_person_right_hand";
            case field_4319 -> "fixed";
        };
    }
}
