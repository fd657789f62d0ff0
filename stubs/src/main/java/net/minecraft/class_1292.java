package net.minecraft;

/** Stand-in for Minecraft's StatusEffectUtil (class_1292): effect duration text. */
public final class class_1292 {
    private class_1292() {}

    /** "m:ss" (or "h:mm:ss") of the duration × multiplier at {@code tickRate} ticks a second; "infinite" for -1. */
    public static class_2561 method_5577(class_1293 effect, float multiplier, float tickRate) {
        if (effect.duration == -1) return class_2561.method_43471("effect.duration.infinite");
        int seconds = (int) Math.floor(Math.floor(effect.duration * multiplier) / tickRate);
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        String text = h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
        return class_2561.method_43470(text);
    }
}
