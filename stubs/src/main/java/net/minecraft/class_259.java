package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's VoxelShapes (class_259): builds shapes from boxes in block units. */
public class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    private class_259() {}

    /** Receives one box of a shape: min corner then max corner (see {@link class_265#method_1089}). */
    @FunctionalInterface
    public interface BoxConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }

    /** empty */
    public static class_265 method_1073() {
        return EMPTY;
    }

    /** fullCube */
    public static class_265 method_1077() {
        return FULL;
    }

    /** cuboid: one box, block units. */
    public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
        return method_31943(x1, y1, z1, x2, y2, z2);
    }

    /** cuboidUnchecked: one box, block units, any range (an empty box gives the empty shape). */
    public static class_265 method_31943(double x1, double y1, double z1, double x2, double y2, double z2) {
        class_238 box = new class_238(x1, y1, z1, x2, y2, z2);
        if (box.field_1323 == box.field_1320 || box.field_1322 == box.field_1325 || box.field_1321 == box.field_1324) {
            return EMPTY;
        }
        return new class_265(List.of(box));
    }

    /** union of two shapes: the boxes of both. */
    public static class_265 method_1084(class_265 a, class_265 b) {
        if (a.method_1110()) return b;
        if (b.method_1110()) return a;
        List<class_238> all = new ArrayList<>(a.boxes());
        all.addAll(b.boxes());
        return new class_265(all);
    }

    /** union of many shapes. */
    public static class_265 method_17786(class_265 first, class_265... others) {
        class_265 out = first;
        for (class_265 s : others) out = method_1084(out, s);
        return out;
    }
}
