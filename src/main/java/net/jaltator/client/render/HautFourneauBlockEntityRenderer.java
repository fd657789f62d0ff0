package net.jaltator.client.render;

import java.util.List;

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
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.jaltator.block.HautFourneauBlock;
import net.jaltator.block.entity.HautFourneauBlockEntity;

/**
 * Renderer for the Haut Fourneau. Renders:
 *
 * <ul>
 *   <li>The hinged furnace door (animated via open progress).</li>
 *   <li>4 raw-ingredient slots lying flat (scale 0.3).</li>
 *   <li>The top of the mold stack, lying flat like the raw slots.</li>
 *   <li>Fuel items in a pile at the bottom of the furnace (like the Smoker fumoir).</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class HautFourneauBlockEntityRenderer implements class_827<HautFourneauBlockEntity> {

    private final class_918 itemRenderer;

    /**
     * When this model is not loaded, renderDoor skips the door and the items still render.
     */
    private static final class_2960 DOOR_MODEL_ID = class_2960.method_60655("tactile", "block/haut_fourneau_porte");

    /**
     * Hinge point in model pixels, in north-facing space, since the door is drawn inside the
     * facing turn.
     */
    private static final float HINGE_X  = 4.0f;
    private static final float HINGE_Y  = 14.0f;
    private static final float HINGE_Z  = 5.5f;
    /**
     * Swing at full progress. A progress of 0.5 gives 56.25°.
     */
    private static final float DOOR_OPEN_ANGLE = 112.5f;

    /**
     * Largest packed light value, with block and sky light both at 15. It stands in for the world
     * light.
     */
    private static final int GLOW_LIGHT = 0xF000F0;

    private static final float LIFT     = 0.1f;  // uniform item-to-surface gap
    private static final float ITEM_SCALE     = 0.3f;  // fake plane base scale on all flat items
    private static final float ITEM_THICKNESS = 2.5f;  // multiplier along local Z for visible thickness
    private static final float FUEL_SCALE     = 0.4f;  // final world-unit size for fuel items *before* rotation

    // Raw slots 1-4: two columns of two, lying flat.
    private static final float RAW_Y  = 14f;
    /**
     * Entry i is drawn from slot 1 + i, and the array length sets how many slots are drawn. Values
     * are model pixels.
     */
    private static final float[][] RAW_POS = {
        // front row
        {6.5f, 8.5f}, {9.5f, 8.5f},
        // back row
        {6.5f, 11.5f}, {9.5f, 11.5f},
    };

    private static final float MOLD_Y  = 12f;
    // Model-pixel XZ for the mold top.
    private static final float[][] MOLD_POS = {
        {8f, -1f},  // mold top
    };

    private static final float FUEL_Y          = 1f;
    private static final float FUEL_CENTER_X   = 8f;
    private static final float FUEL_CENTER_Z   = 8f; // adjust to shift pile toward front (lower Z) or back (higher Z)
    private static final int   FUEL_MAX_RENDER = 8;
    private static final float FUEL_JITTER     = 4f;
    private static final float FUEL_TILT       = 30f;
    private static final float FUEL_STACK_STEP = 0.5f;

    public HautFourneauBlockEntityRenderer(class_5614.class_5615 ctx) {
        // The render context is not used.
        this.itemRenderer = class_310.method_1551().method_1480();
    }

    @Override
    public void method_3569(HautFourneauBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(HautFourneauBlock.FACING);
        // Read once per frame. The raw items switch brightness on this flag alone.
        boolean lit = be.method_11010().method_11654(HautFourneauBlock.LIT);
        // Narrowed from the long position and used as the item model seed for every draw.
        int seed = (int) be.method_11016().method_10063();

        matrices.method_22903();
        // Pivot the facing turn on the block centre, so the layout below is written for a
        // north-facing block.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        renderDoor(be, matrices, vertexConsumers, light, overlay, tickDelta);

        // Raw items are rendered at full brightness while the furnace is lit.
        renderFlatItems(be, HautFourneauBlockEntity.RAW_START, RAW_POS, RAW_Y, lit ? GLOW_LIGHT : light, overlay,
                matrices, vertexConsumers, seed);

        // Mold: only the top stack is shown, rendered the same way as the raw items.
        class_1799 moldTop = be.getMoldTop();
        // Drawn with the world light even while lit, unlike the raw items.
        if (!moldTop.method_7960()) {
            matrices.method_22903();
            // 12.1 is 12 plus LIFT, the same surface-plus-gap rule the raw slots follow.
            matrices.method_22904(MOLD_POS[0][0] / 16f, (MOLD_Y + LIFT) / 16f, MOLD_POS[0][1] / 16f);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f));
            matrices.method_22905(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE * ITEM_THICKNESS);
            itemRenderer.method_23178(moldTop, class_811.field_4319,
                light, overlay, matrices, vertexConsumers, be.method_10997(), seed);
            matrices.method_22909();
        }

        List<class_1799> fuelStacks = be.getFuelStacks();
        if (!fuelStacks.isEmpty()) {
            // Reseeded from the position each frame so the pile does not move. The five draws per
            // piece must keep their order.
            class_5819 random = class_5819.method_43049(be.method_11016().method_10063());
            int count = 0;
            outer:
            for (class_1799 fuelStack : fuelStacks) {
                // One copy per item, at most FUEL_MAX_RENDER across all stacks. The labelled break
                // exits both loops.
                for (int i = 0; i < fuelStack.method_7947(); i++) {
                    if (count >= FUEL_MAX_RENDER) break outer;
                    // Draws are in [0,1), so jitter is ±2 pixels, yaw 0-360° and each tilt ±15°.
                    float jx  = (random.method_43057() - 0.5f) * FUEL_JITTER;
                    float jz  = (random.method_43057() - 0.5f) * FUEL_JITTER;
                    float yaw = random.method_43057() * 360f;
                    float tX  = (random.method_43057() - 0.5f) * FUEL_TILT;
                    float tZ  = (random.method_43057() - 0.5f) * FUEL_TILT;

                    matrices.method_22903();
                    // Half a pixel per copy. The eighth copy sits at 1 + 0.1 + 3.5 = 4.6 pixels.
                    matrices.method_22904((FUEL_CENTER_X + jx) / 16f,
                            (FUEL_Y + 0.1f + count * FUEL_STACK_STEP) / 16f,
                            (FUEL_CENTER_Z + jz) / 16f);
                    matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
                    // The 90° turn about X lays the piece flat before the tilts.
                    matrices.method_22907(class_7833.field_40714.rotationDegrees(90f + tX));
                    matrices.method_22907(class_7833.field_40718.rotationDegrees(tZ));
                    matrices.method_22905(FUEL_SCALE, FUEL_SCALE, FUEL_SCALE);
                    itemRenderer.method_23178(fuelStack, class_811.field_4319,
                            light, overlay, matrices, vertexConsumers, be.method_10997(), seed);
                    matrices.method_22909();
                    count++;
                }
            }
        }

        matrices.method_22909();
    }

    private void renderDoor(HautFourneauBlockEntity be, class_4587 matrices,
                            class_4597 vertexConsumers, int light, int overlay, float tickDelta) {
        class_1087 doorModel =
                ((FabricBakedModelManager) class_310.method_1551().method_1554())
                        .getModel(DOOR_MODEL_ID);
        if (doorModel == null) return;

        float angle = be.getDoorProgress(tickDelta) * DOOR_OPEN_ANGLE;

        // Swing the door around its vertical hinge.
        matrices.method_22903();
        // Move to the hinge, turn, move back. Otherwise the door would pivot on the block corner.
        matrices.method_22904(HINGE_X / 16f, HINGE_Y / 16f, HINGE_Z / 16f);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(angle));
        matrices.method_22904(-HINGE_X / 16f, -HINGE_Y / 16f, -HINGE_Z / 16f);

        // A tint of 1, 1, 1 leaves the texture colours unchanged.
        class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vertexConsumers.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(), doorModel, 1f, 1f, 1f, light, overlay);

        matrices.method_22909();
    }

    /** Render N flat items at fixed model-pixel positions, lifted LIFT above the surface.
     *  All flat items use ITEM_SCALE as base scale, rotated 90° around X, with ITEM_THICKNESS applied to Z. */
     private void renderFlatItems(HautFourneauBlockEntity be, int startSlot, float[][] positions, float surfaceY,
                                   int light, int overlay, class_4587 matrices,
                                   class_4597 vertexConsumers, int seed) {
        for (int i = 0; i < positions.length; i++) {
            class_1799 stack = be.getStack(startSlot + i);
            if (stack.method_7960()) continue;
            matrices.method_22903();
            matrices.method_22904(positions[i][0] / 16f, (surfaceY + LIFT) / 16f, positions[i][1] / 16f);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f));
            // After the X turn local Z points up, so the thickness is 0.3 × 2.5 = 0.75.
            matrices.method_22905(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE * ITEM_THICKNESS);
            itemRenderer.method_23178(stack, class_811.field_4319, light, overlay,
                    matrices, vertexConsumers, be.method_10997(), seed);
            matrices.method_22909();
        }
    }

    private static float rotationFor(class_2350 facing) {
        // North and any other direction keep the model unturned.
        return switch (facing) {
            case field_11034 -> -90f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default          -> 0f;
        };
    }
}
