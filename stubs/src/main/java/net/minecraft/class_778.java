package net.minecraft;

import standin.RenderLog;

/** Stand-in for Minecraft's BlockModelRenderer (class_778): records each model it draws ({@link RenderLog}). */
public class class_778 {
    /**
     * Draws a baked model in the unit cube of the matrix: records the model at the cube's centre, with the given
     * colour multipliers, light and overlay.
     */
    public void method_3367(class_4587.class_4665 entry, class_4588 consumer, class_2680 state, class_1087 model,
                            float red, float green, float blue, int light, int overlay) {
        int argb = 0xFF000000 | (channel(red) << 16) | (channel(green) << 8) | channel(blue);
        RenderLog.anchor("model " + model, consumer, entry.method_23761(), 0.5f, 0.5f, 0.5f, argb, light, overlay);
    }

    private static int channel(float f) {
        return Math.max(0, Math.min(255, Math.round(f * 255f)));
    }
}
