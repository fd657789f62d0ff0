package net.minecraft;

import standin.RenderLog;

/** Stand-in for Minecraft's DrawContext (class_332): 2D drawing for screens, recorded ({@link RenderLog}). */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final class_4597 vertexConsumers = RenderLog.provider();

    /** draws a text with shadow, centred on {@code centerX}, its top at {@code y} */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        class_5481 line = class_327.line(text.getString());
        textRenderer.method_22942(line, centerX - textRenderer.method_30880(line) / 2f, y, color, true,
                matrices.method_23760().method_23761(), vertexConsumers, class_327.class_6415.field_33993, 0,
                class_765.method_23687(15, 15));
    }

    /** Records a widget's box and label (used by the stand-in widgets). */
    void widget(String kind, String label, int x, int y, int width, int height, boolean focused) {
        RenderLog.note(kind + " \"" + label + "\" [" + x + "," + y + " " + width + "x" + height + "]"
                + (focused ? " focused" : ""));
    }
}
