package net.minecraft;

import standin.RenderLog;

/** Stand-in for Minecraft's MapRenderer (class_330): records each map it draws. */
public class class_330 {
    /** draws a map's 128x128 contents from the matrix origin: records the map id and scale at its centre */
    public void method_1773(class_4587 matrices, class_4597 vertexConsumers, class_9209 id, class_22 state,
                            boolean hidePlayerIcons, int light) {
        String what = "map " + id + " scale " + state.field_119 + (hidePlayerIcons ? " no-icons" : "");
        RenderLog.anchor(what, vertexConsumers.getBuffer(class_1921.method_23028(
                        class_2960.method_60655("minecraft", "map_contents"))),
                matrices.method_23760().method_23761(), 64f, 64f, 0f, 0xFFFFFFFF, light, class_4608.field_21444);
    }
}
