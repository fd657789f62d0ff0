package net.minecraft;

/** Stand-in for Minecraft's ChunkPos (class_1923): a chunk's x and z (16×16 columns). */
public class class_1923 {
    /** x */
    public final int field_9181;
    /** z */
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    /** The chunk holding a block position. */
    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** toLong: x in the low 32 bits, z in the high 32 bits. */
    public static long method_8331(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    /** getStartX: lowest block x of the chunk. */
    public int method_8326() {
        return field_9181 << 4;
    }

    /** getStartZ: lowest block z of the chunk. */
    public int method_8328() {
        return field_9180 << 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(method_8331(field_9181, field_9180));
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
