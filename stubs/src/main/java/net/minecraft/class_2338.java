package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's BlockPos (class_2338): an immutable block position. */
public class class_2338 extends class_2382 {
    /** PACKET_CODEC: a block position on the wire as one long ({@link #method_10063()}). */
    public static final class_9139<class_9129, class_2338> field_48404 = class_9139.of(
            (buf, pos) -> buf.writeLong(pos.method_10063()), buf -> method_10092(buf.readLong()));

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** asLong: x (26 bits), z (26 bits), y (12 bits) packed into one long. */
    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38
                | ((long) method_10260() & 0x3FFFFFFL) << 12
                | ((long) method_10264() & 0xFFFL);
    }

    /** fromLong: the inverse of {@link #method_10063()} (for the world's maps). */
    public static class_2338 method_10092(long packed) {
        int x = (int) (packed >> 38);
        int y = (int) (packed << 52 >> 52);
        int z = (int) (packed << 26 >> 38);
        return new class_2338(x, y, z);
    }

    /** add */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    /** up */
    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    /** offset by one step towards {@code dir}. */
    public class_2338 method_10093(class_2350 dir) {
        return method_10069(dir.dx, dir.dy, dir.dz);
    }

    /** toImmutable: positions here are always immutable, so this is the position itself. */
    public class_2338 method_10062() {
        return this;
    }

    /** iterate: every position of the box spanned by the two corners (inclusive), x fastest. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int x0 = Math.min(a.method_10263(), b.method_10263()), x1 = Math.max(a.method_10263(), b.method_10263());
        int y0 = Math.min(a.method_10264(), b.method_10264()), y1 = Math.max(a.method_10264(), b.method_10264());
        int z0 = Math.min(a.method_10260(), b.method_10260()), z1 = Math.max(a.method_10260(), b.method_10260());
        List<class_2338> out = new ArrayList<>();
        for (int y = y0; y <= y1; y++) {
            for (int z = z0; z <= z1; z++) {
                for (int x = x0; x <= x1; x++) {
                    out.add(new class_2338(x, y, z));
                }
            }
        }
        return out;
    }
}
