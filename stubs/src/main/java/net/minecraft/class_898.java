package net.minecraft;

import standin.RenderLog;

/** Stand-in for Minecraft's EntityRenderDispatcher (class_898): records each entity it draws. */
public class class_898 {
    private boolean renderShadows = true;

    /** turns shadows on or off */
    public void method_3948(boolean shadows) {
        this.renderShadows = shadows;
    }

    /** draws an entity at (x, y, z) relative to the matrix: records its kind and worn armour there */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                  class_4587 matrices, class_4597 vertexConsumers, int light) {
        StringBuilder what = new StringBuilder("entity ").append(entity.getClass().getSimpleName());
        if (entity instanceof class_1531 stand) {
            for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174,
                    class_1304.field_6172, class_1304.field_6166}) {
                class_1799 worn = stand.method_6118(slot);
                if (!worn.method_7960()) {
                    what.append(' ').append(slot).append('=')
                            .append(class_7923.field_41178.method_10221(worn.method_7909()));
                }
            }
        }
        what.append(renderShadows ? " shadow" : " no-shadow");
        RenderLog.anchor(what.toString(), vertexConsumers.getBuffer(class_1921.method_23576(class_1059.field_5275)),
                matrices.method_23760().method_23761(), (float) x, (float) y, (float) z, 0xFFFFFFFF, light,
                class_4608.field_21444);
    }
}
