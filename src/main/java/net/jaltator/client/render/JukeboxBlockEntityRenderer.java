/*
 * Draws a jukebox's arm model and, when a disc is inserted, the disc lying on top, from state read
 * off the block entity each frame. The render entry draws the arm first and only then returns
 * early on an empty record, so the arm shows with or without a disc. Each part is drawn inside its
 * own push/pop of the matrix stack, so neither part's transforms leak into the other or into later
 * rendering. Constants are model pixels, divided by 16 to get block units.
 */
package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4696;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.jaltator.block.JukeboxBlock;
import net.jaltator.block.entity.JukeboxBlockEntity;

/**
 * Renders the jukebox's inserted disc and its playback arm:
 *
 * <ul>
 *   <li>The disc, lying above the block and spinning while a song plays</li>
 *   <li>The playback arm, a separate model that swings about its hinge as the
 *       arm progress advances</li>
 * </ul>
 *
 * <p>Both are driven by {@link JukeboxBlockEntity}; this renderer only reads its
 * state (the inserted stack, the manager and the arm progress).</p>
 */
@Environment(EnvType.CLIENT)
public class JukeboxBlockEntityRenderer implements class_827<JukeboxBlockEntity> {

    private final class_918 itemRenderer;

    private static final float DISC_X = 8.0f;
    private static final float DISC_Z = 8.0f;
    private static final float DISC_Y = 16.3f;
    private static final float DISC_SCALE = 0.55f;
    private static final float DISC_THICKNESS = 0.1f;
    /**
     * At 6° per tick the disc completes one full turn every 60 ticks.
     */
    private static final float SPIN_DEG_PER_TICK = 6.0f;
    private static final float DISC_STRETCH_X = 1.0f;
    private static final float DISC_STRETCH_Y = 1.5714285f;
    private static final class_2960 ARM_MODEL_ID = class_2960.method_60655("tactile", "block/jukebox_arm");
    private static final float HINGE_X = 1.925f;
    private static final float HINGE_Y = 16.5f;
    private static final float HINGE_Z = 8.0f;
    /**
     * Multiplied by the arm progress, so a progress of 1 swings the arm -22.5° and 0.5 swings it
     * -11.25°.
     */
    private static final float ARM_PLAY_ANGLE = -22.5f;

    public JukeboxBlockEntityRenderer(class_5614.class_5615 ctx) {
        // The context argument is unused; the item renderer is taken from the client instance.
        this.itemRenderer = class_310.method_1551().method_1480();
    }

    @Override
    public void method_3569(JukeboxBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        renderArm(be, matrices, vertexConsumers, light, overlay, tickDelta);
        class_1799 disc = be.getRecord();
        if (disc.method_7960()) {
            return;
        }
        matrices.method_22903();
        // DISC_Y / 16 (16.3 px, about 1.01875) puts the disc just above the
        // block top. Its X/Z center is 8 / 16 = 0.5.
        matrices.method_22904(DISC_X / 16.0, DISC_Y / 16.0, DISC_Z / 16.0);
        if (be.getManager().method_60754()) {
            // The angle grows with the manager's tick count plus the partial tick, so it advances
            // smoothly between ticks; 15 ticks with tickDelta 0 gives 15 × 6 = 90°.
            float angle = (be.getManager().method_60761() + tickDelta)
                    * SPIN_DEG_PER_TICK;
            matrices.method_22907(class_7833.field_40716.rotationDegrees(angle));
        }
        // Applied after the spin, so it lays the disc flat while the spin stays about the vertical
        // axis.
        matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0f));
        // With DISC_SCALE 0.55 the final scales are 0.55 across, about 0.864 along the stretched
        // axis and 0.055 through the thickness.
        matrices.method_22905(DISC_SCALE * DISC_STRETCH_X,
                DISC_SCALE * DISC_STRETCH_Y,
                DISC_SCALE * DISC_THICKNESS);
        // The block position, packed into a long, is cast to int and used as the render seed.
        itemRenderer.method_23178(disc, class_811.field_4319, light, overlay,
                matrices, vertexConsumers, be.method_10997(), (int) be.method_11016().method_10063());
        matrices.method_22909();
    }

    private void renderArm(JukeboxBlockEntity be, class_4587 matrices,
                           class_4597 vertexConsumers, int light, int overlay,
                           float tickDelta) {
        class_1087 armModel = ((FabricBakedModelManager)
                class_310.method_1551().method_1554()).getModel(ARM_MODEL_ID);
        // When the model lookup yields null, the arm is skipped instead of failing.
        if (armModel == null) {
            return;
        }
        class_2350 facing = be.method_11010().method_11654(JukeboxBlock.FACING);
        float angle = be.getArmProgress(tickDelta) * ARM_PLAY_ANGLE;
        matrices.method_22903();
        // Turn the whole arm about the block center to the jukebox's facing.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);
        // Pivot about the hinge (model px / 16 = block coords).
        matrices.method_22904(HINGE_X / 16.0, HINGE_Y / 16.0,
                HINGE_Z / 16.0);
        // The swing is about Z through the hinge and comes after the facing turn, so the hinge
        // follows the jukebox's orientation.
        matrices.method_22907(class_7833.field_40718.rotationDegrees(angle));
        matrices.method_22904(-HINGE_X / 16.0, -HINGE_Y / 16.0,
                -HINGE_Z / 16.0);
        // Draws the baked arm model with white color multipliers in the render layer chosen from
        // the block state.
        class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vertexConsumers.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(),
                armModel,
                1.0f, 1.0f, 1.0f,
                light,
                overlay);
        matrices.method_22909();
    }

    /**
     * Maps a facing to a yaw about the block center: three directions get -90, 180 or 90 degrees
     * and every other direction 0.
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
