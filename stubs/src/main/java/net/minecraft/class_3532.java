package net.minecraft;

/** Stand-in for Minecraft's MathHelper (class_3532): the few math helpers the mod calls. */
public class class_3532 {
    private class_3532() {}

    /** sin(radians) as a float. */
    public static float method_15374(float value) { return (float) Math.sin(value); }

    /** lerp(delta, start, end). */
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    /** clamp(value, min, max) for longs. */
    public static long method_53062(long value, long min, long max) { return value < min ? min : Math.min(value, max); }
}
