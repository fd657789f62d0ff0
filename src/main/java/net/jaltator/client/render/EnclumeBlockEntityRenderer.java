/*
 * Draws the two stacks held by the anvil-like block entity lying flat on its top: the target at a
 * fixed height and the material above it, sinking toward the target as sink progress rises. Both
 * are turned about the block center to match the facing. While the hit pulse is above zero, both
 * stacks are drawn through a tinting provider whose green and blue fall as the pulse grows.
 */
package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.jaltator.block.EnclumeBlock;
import net.jaltator.block.entity.EnclumeBlockEntity;

@Environment(EnvType.CLIENT)
public class EnclumeBlockEntityRenderer implements class_827<EnclumeBlockEntity> {

    private final class_918 itemRenderer;

    /**
     * Heights are in pixels above the block base; 16 is the top face, and each item is raised a
     * further 0.1 px.
     */
    private static final float TOP_X = 8f, TOP_Z = 8f;
    private static final float TARGET_Y = 16f;
    private static final float MATERIAL_Y_TOP = 17f;
    private static final float MATERIAL_Y_BOTTOM = 16.1f;
    private static final float LIFT = 0.1f;
    private static final float TARGET_SCALE = 0.84f;
    /**
     * A separate material is drawn at half the target's size, 0.42 against 0.84.
     */
    private static final float MATERIAL_SCALE = 0.42f;
    private static final float ITEM_THICKNESS = 1.0f;
    /**
     * Green and blue multipliers at a full pulse, where red stays at 1.
     */
    private static final float WARM_G = 0.55f;
    private static final float WARM_B = 0.30f;

    public EnclumeBlockEntityRenderer(class_5614.class_5615 context) {
        this.itemRenderer = class_310.method_1551().method_1480();
    }

    @Override
    public void method_3569(EnclumeBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(EnclumeBlock.FACING);
        int seed = (int) be.method_11016().method_10063();
        class_1799 target = be.getStack(EnclumeBlockEntity.SLOT_TARGET);
        class_1799 material = be.getStack(EnclumeBlockEntity.SLOT_MATERIAL);
        float pulse = be.getHitPulse(tickDelta);

        // a material of the same item as the target is drawn at full size
        boolean fusion = !target.method_7960() && !material.method_7960()
                && target.method_7909() == material.method_7909();
        // Example: two stacks of the same item both draw at 0.84, while different items draw the
        // material at 0.42.
        float materialScale = fusion ? TARGET_SCALE : MATERIAL_SCALE;

        matrices.method_22903();
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        renderFlat(be, target, TARGET_Y + LIFT, TARGET_SCALE, pulse, matrices, vertexConsumers, light, overlay, seed);

        float sink = be.getSinkProgress(tickDelta);
        // Lerps from the top height to the bottom one: a sink of 0 gives 17 px, 0.5 gives 16.55
        // px, and 1 gives 16.1 px, before the lift.
        float materialY = class_3532.method_16439(sink, MATERIAL_Y_TOP, MATERIAL_Y_BOTTOM);
        renderFlat(be, material, materialY + LIFT, materialScale, pulse, matrices, vertexConsumers, light, overlay, seed);

        matrices.method_22909();
    }

    private void renderFlat(EnclumeBlockEntity be, class_1799 stack, float y, float scale, float pulse,
                            class_4587 matrices, class_4597 vc,
                            int light, int overlay, int seed) {
        // Empty stacks draw nothing, so either slot can be empty.
        if (stack.method_7960()) return;
        matrices.method_22903();
        matrices.method_22904(0.5, y / 16.0, 0.5);
        // A quarter turn about x lays the item flat on the top face.
        matrices.method_22907(class_7833.field_40714.rotationDegrees(90));
        matrices.method_22905(scale, scale, scale * ITEM_THICKNESS);
        class_4597 out = vc;
        // The tint wrapper is used only while pulse is positive; at zero the original provider is
        // used. For example, a pulse of 0.5 gives multipliers of 1, 0.775 and 0.65.
        if (pulse > 0f) {
            out = new TintedVertexConsumerProvider(vc, 1f,
                    class_3532.method_16439(pulse, 1f, WARM_G), class_3532.method_16439(pulse, 1f, WARM_B));
        }
        itemRenderer.method_23178(stack, class_811.field_4319, light, overlay, matrices, out,
                be.method_10997(), seed);
        matrices.method_22909();
    }

    private static float rotationFor(class_2350 facing) {
        return switch (facing) {
            case field_11034 -> -90f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default -> 0f;
        };
    }
}
