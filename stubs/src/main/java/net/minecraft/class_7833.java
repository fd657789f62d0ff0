package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for Minecraft's RotationAxis (class_7833): makes rotations about a fixed axis. */
@FunctionalInterface
public interface class_7833 {
    /** +X */
    class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
    /** +Y */
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);
    /** +Z */
    class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
