/*
 * Draws the meule's wheel model, turned to the block's facing and rolled about its axle by the
 * angle the block entity reports for this frame. The model is looked up on each call and nothing
 * is drawn when the lookup returns null. All transforms sit inside one push/pop of the matrix
 * stack.
 */
package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4696;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;
import net.jaltator.block.MeuleBlock;
import net.jaltator.block.entity.MeuleBlockEntity;

/** Renders the meule's millstone wheel, turning about its axle. */
@Environment(EnvType.CLIENT)
public class MeuleBlockEntityRenderer implements class_827<MeuleBlockEntity> {

    private static final class_2960 WHEEL_MODEL_ID =
            class_2960.method_60655("tactile", "block/meule_wheel");
    private static final float AXLE_X = 8.0f;
    private static final float AXLE_Y = 9.0f;
    private static final float AXLE_Z = 8.0f;

    /**
     * Needs nothing from the context; the model manager and block renderer come from the client
     * instance on each call.
     */
    public MeuleBlockEntityRenderer(class_5614.class_5615 ctx) {}

    @Override
    public void method_3569(MeuleBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_1087 wheel = ((FabricBakedModelManager)
                class_310.method_1551().method_1554()).getModel(WHEEL_MODEL_ID);
        if (wheel == null) {
            return;
        }
        class_2350 facing = be.method_11010().method_11654(MeuleBlock.FACING);
        matrices.method_22903();
        // Translate, rotate, translate back turns about the block center (0.5, 0.5, 0.5) instead
        // of the block corner.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);
        // The axle sits at (8, 9, 8) px, that is (0.5, 0.5625, 0.5) blocks, so rotating about X
        // there turns the wheel in place; coming after the facing turn, the axle follows the
        // facing.
        matrices.method_22904(AXLE_X / 16.0, AXLE_Y / 16.0, AXLE_Z / 16.0);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(be.getWheelAngle(tickDelta)));
        matrices.method_22904(-AXLE_X / 16.0, -AXLE_Y / 16.0, -AXLE_Z / 16.0);
        class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vertexConsumers.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(),
                wheel,
                1.0f, 1.0f, 1.0f,
                light,
                overlay);
        matrices.method_22909();
    }

    /**
     * Same facing-to-yaw mapping as the jukebox renderer: three directions give -90, 180 or 90
     * degrees and the rest 0.
     */
    private static float rotationFor(class_2350 dir) {
        return switch (dir) {
            case field_11034 -> -90.0f;
            case field_11035 -> 180.0f;
            case field_11039 -> 90.0f;
            default -> 0.0f;
        };
    }
}
