package net.minecraft;

/** Stand-in for Minecraft's Random (class_5819): a seeded random source (java.util.Random underneath). */
public interface class_5819 {
    /** create(): a randomly seeded source. */
    static class_5819 method_43047() { return new Impl(new java.util.Random().nextLong()); }

    /** create(seed). */
    static class_5819 method_43049(long seed) { return new Impl(seed); }

    /** nextInt(bound). */
    int method_43048(int bound);

    /** nextLong. */
    long method_43055();

    /** nextFloat, in [0, 1). */
    float method_43057();

    /** nextDouble, in [0, 1). */
    double method_43058();

    /** The stand-in's implementation. */
    final class Impl implements class_5819 {
        private final java.util.Random random;

        Impl(long seed) { this.random = new java.util.Random(seed); }

        @Override public int method_43048(int bound) { return random.nextInt(bound); }
        @Override public long method_43055() { return random.nextLong(); }
        @Override public float method_43057() { return random.nextFloat(); }
        @Override public double method_43058() { return random.nextDouble(); }
    }
}
