package net.minecraft;

import standin.RenderLog;

/** Stand-in for Minecraft's ItemRenderer (class_918): records each item it draws ({@link RenderLog}). */
public class class_918 {
    /**
     * Draws an item stack centred on the matrix origin: records its id and count at that point, in white, through the
     * given vertex consumers.
     */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
        if (stack.method_7960()) return;
        String what = "item " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947()
                + " " + mode;
        RenderLog.anchor(what, vertexConsumers.getBuffer(class_1921.method_23576(class_1059.field_5275)),
                matrices.method_23760().method_23761(), 0f, 0f, 0f, 0xFFFFFFFF, light, overlay);
    }
}
