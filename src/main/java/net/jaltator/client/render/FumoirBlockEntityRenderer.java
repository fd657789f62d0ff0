/*
 * Draws the smoker block entity's moving parts each frame: the hinged door, up to four flat items
 * on each of two shelf tiers, and a small pile of fuel in the firebox. method_3569 pushes one
 * matrix and turns the whole block about its centre to match the FACING property, then calls
 * renderDoor and renderTier twice before drawing the fuel, so every part shares that turn.
 * Positions are kept in model pixels and divided by 16 to get block units. Fuel placement
 * randomness is seeded from the block position, so each block keeps the same pile from frame to
 * frame.
 */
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
import net.jaltator.block.FumoirBlock;
import net.jaltator.block.entity.FumoirBlockEntity;

/**
 * Visual renderer for the Smoker (see {@link FumoirBlockEntity}) — the hinged
 * door, ingredients laid on 2 shelf tiers (4 positions each), and the fuel
 * inside the firebox.
 */
@Environment(EnvType.CLIENT)
public class FumoirBlockEntityRenderer implements class_827<FumoirBlockEntity> {

    /**
     * Fetched once in the constructor from the client instance; the ctx argument is not used.
     */
    private final class_918 itemRenderer;

    /**
     * Looked up in renderDoor on every frame; if the model manager returns null for this id, the
     * door is not drawn.
     */
    private static final class_2960 DOOR_MODEL_ID = class_2960.method_60655("tactile", "block/fumoir_door");
    /**
     * Hinge point in model pixels; renderDoor turns the door about a vertical line through x =
     * 3/16, z = 0 rather than about the block centre.
     */
    private static final float HINGE_X = 3.0f;
    private static final float HINGE_Y = 10.0f;
    private static final float HINGE_Z = 0.0f;
    /**
     * Fully open angle, scaled by getDoorProgress; a progress of 0.5 gives 50 degrees.
     */
    private static final float DOOR_OPEN_ANGLE = 100.0f;

    // ── Layout (model-space Y-elevations) ──
    private static final float SHELF_TOP_Y  = 9f;   // top surface of lower shelf
    private static final float OUTPUT_TIER_Y = 9.5f;  // les 4 emplacements sur l'etagere haute
    private static final float FUEL_Y       = 1f;     // bottom of firebox chamber
    private static final float LIFT         = 0.1f;   // uniform item-to-surface gap
    private static final float INGREDIENT_SCALE     = 0.3f;  // fake plane base scale on vanilla flat items
    /**
     * Items end up 0.3 by 0.3 in plane and 0.3 × 2.5 = 0.75 along local Z, which after the 90
     * degree turn about X is the vertical axis.
     */
    private static final float INGREDIENT_THICKNESS = 2.5f;  // multiplier along local Z for visible thickness
    private static final float FUEL_SCALE           = 0.4f;  // final world-unit size *before* rotation

    // Two columns, two rows (front and back).
    private static final float FRONT_Z = 3f;  // front row; deeper = toward +Z
    private static final float BACK_Z  = 7f; // back row
    private static final float COL_LEFT_X  = 5.5f; // left column
    private static final float COL_RIGHT_X = 10.5f;
    /**
     * Indexed by slot offset within a tier: 0 and 1 are the front row, 2 and 3 the back row;
     * offset 3 lands at (10.5/16, 7/16) = (0.65625, 0.4375) blocks.
     */
    private static final float[][] SLOT_POS = {
            {COL_LEFT_X,  FRONT_Z}, {COL_RIGHT_X, FRONT_Z}, // front row
            {COL_LEFT_X,  BACK_Z},  {COL_RIGHT_X, BACK_Z},  // back row
    };

    // Fuel firebox — same rendering as HautFourneau.
    private static final float FUEL_CENTER_X = 8f;
    private static final float FUEL_CENTER_Z = 4f;
    /**
     * Counts single copies across all fuel stacks together, not per stack.
     */
    private static final int   FUEL_MAX_RENDER = 8;
    /**
     * Random floats are centred by subtracting 0.5, so jitter spans -2 to +2 pixels and tilt -15
     * to +15 degrees.
     */
    private static final float FUEL_JITTER     = 4f;
    private static final float FUEL_TILT       = 30f;
    /**
     * Each later copy is raised half a pixel so the pile grows upward.
     */
    private static final float FUEL_STACK_STEP = 0.5f;

    public FumoirBlockEntityRenderer(class_5614.class_5615 ctx) {
        this.itemRenderer = class_310.method_1551().method_1480();
    }

    @Override
    public void method_3569(FumoirBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(FumoirBlock.FACING);
        // Packed position truncated to int and passed as the item render seed, so seed-dependent
        // item models look the same each frame.
        int seed = (int) be.method_11016().method_10063();

        // Matched by the pop at the end of the method; everything drawn in between inherits the
        // facing turn.
        matrices.method_22903();
        // Translate to the block centre, turn, translate back, so the facing turn happens about
        // the centre instead of the block corner.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        // Drawn under the facing turn so the hinge stays on the same side of the model whichever
        // way the block faces.
        renderDoor(be, matrices, vertexConsumers, light, overlay, tickDelta);

        // Two shelf tiers, four positions each.
        renderTier(be, FumoirBlockEntity.INPUT_START, SHELF_TOP_Y,  matrices, vertexConsumers, light, overlay, seed);
        // Both tiers share SLOT_POS; only the start slot and height differ, so upper items sit at
        // (9.5 + 0.1)/16 = 0.6 blocks.
        renderTier(be, FumoirBlockEntity.OUTPUT_START, OUTPUT_TIER_Y, matrices, vertexConsumers, light, overlay, seed);

        List<class_1799> fuelStacks = be.getFuelStacks();
        if (!fuelStacks.isEmpty()) {
            // A fresh generator with the same position seed each frame yields the same jitter
            // every frame, keeping the pile still.
            class_5819 random = class_5819.method_43049(be.method_11016().method_10063());
            int count = 0;
            outer:
            for (class_1799 fuelStack : fuelStacks) {
                for (int i = 0; i < fuelStack.method_7947(); i++) {
                    // With stacks of 5 and 6, drawing stops after the third copy of the second
                    // stack.
                    if (count >= FUEL_MAX_RENDER) break outer;
                    // Five draws per copy in this fixed order; reordering them or adding a draw
                    // reshuffles the whole pile.
                    float jx = (random.method_43057() - 0.5f) * FUEL_JITTER;
                    float jz = (random.method_43057() - 0.5f) * FUEL_JITTER;
                    float yaw = random.method_43057() * 360f;
                    float tX  = (random.method_43057() - 0.5f) * FUEL_TILT;
                    float tZ  = (random.method_43057() - 0.5f) * FUEL_TILT;

                    matrices.method_22903();
                    // For count = 7 the height is (1 + 0.1 + 3.5)/16 = 0.2875 blocks.
                    matrices.method_22904(
                        (FUEL_CENTER_X + jx) / 16f,
                        (FUEL_Y + 0.1f + count * FUEL_STACK_STEP) / 16f,
                        (FUEL_CENTER_Z + jz) / 16f);
                    matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
                    // 90 degrees about X lays the flat item on the floor, then tX and tZ tip it
                    // slightly.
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

    private void renderDoor(FumoirBlockEntity be, class_4587 matrices,
                            class_4597 vertexConsumers, int light, int overlay, float tickDelta) {
        class_1087 doorModel = ((FabricBakedModelManager) class_310.method_1551()
                .method_1554()).getModel(DOOR_MODEL_ID);
        // A missing model skips only the door; the caller still draws the shelves and fuel.
        if (doorModel == null) return;

        float angle = be.getDoorProgress(tickDelta) * DOOR_OPEN_ANGLE;

        // Swing the door around its vertical hinge.
        matrices.method_22903();
        matrices.method_22904(HINGE_X / 16f, HINGE_Y / 16f, HINGE_Z / 16f);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(angle));
        // Translating back after the turn makes the hinge point the pivot.
        matrices.method_22904(-HINGE_X / 16f, -HINGE_Y / 16f, -HINGE_Z / 16f);

        // Draws the baked door model in a layer chosen from the block state with untinted colour
        // and the block's light; the current matrix carries both the facing turn and the door
        // swing.
        class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vertexConsumers.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(), doorModel, 1f, 1f, 1f, light, overlay);

        matrices.method_22909();
    }

    private void renderTier(FumoirBlockEntity be, int startSlot, float tierY,
                             class_4587 matrices, class_4597 vertexConsumers,
                             int light, int overlay, int seed) {
        // i also indexes SLOT_POS, which has four rows, so this relies on TIER_SLOTS being at most
        // four.
        for (int i = 0; i < FumoirBlockEntity.TIER_SLOTS; i++) {
            class_1799 stack = be.getStack(startSlot + i);
            // Empty slots are skipped and leave their position bare.
            if (stack.method_7960()) continue;
            matrices.method_22903();
            matrices.method_22904(SLOT_POS[i][0] / 16f, (tierY + LIFT) / 16f, SLOT_POS[i][1] / 16f);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f));
            matrices.method_22905(INGREDIENT_SCALE, INGREDIENT_SCALE, INGREDIENT_SCALE * INGREDIENT_THICKNESS);
            itemRenderer.method_23178(stack, class_811.field_4319, light, overlay,
                matrices, vertexConsumers, be.method_10997(), seed);
            matrices.method_22909();
        }
    }

    private static float rotationFor(class_2350 facing) {
        // Maps facing to a turn about Y in degrees; any facing not listed falls to the default of
        // 0.
        return switch (facing) {
            case field_11034 -> -90f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default          -> 0f;
        };
    }
}
