package net.jaltator.client.render;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.jaltator.block.FourBlock;
import net.jaltator.block.entity.FourBlockEntity;

/**
 * Visual renderer for the Four (see {@link FourBlockEntity}) —
 * ingredients laid on two shelf tiers (4 positions each), plus the
 * fuel inside the firebox.
 */
@Environment(EnvType.CLIENT)
public class FourBlockEntityRenderer implements class_827<FourBlockEntity> {

    /**
     * Taken from the client instance in the constructor; the render context is not used.
     */
    private final class_918 itemRenderer;

    // ── Layout ──────────────────────────────────────────────────────────
    private static final float SHELF_TOP_Y = 9f;   // haut de la tablette basse
    private static final float OUTPUT_TIER_Y = 10f;  // les 4 slots sur l'etagere haute
    private static final float FUEL_Y = 1f;     // sol de la chambre de combustion
    private static final float LIFT = 0.1f; // offset uniforme sur la surface
    private static final float INGREDIENT_SCALE = 0.3f; // scale en plane de depart du modele "flat item" MC
    private static final float INGREDIENT_THICKNESS = 2.5f; // etirement en Z local pour l'epaisseur visible
    private static final float FUEL_SCALE = 0.4f;  // unites finales de l'item *avant* rotation

    // Deux colonnes a GAUCHE (5.5/16) et a DROITE (10.5/16), sur deux rangees.
    private static final float FRONT_Z = 5f; // rangee avant
    private static final float BACK_Z = 9.5f; // rangee arriere
    private static final float COL_LEFT_X = 5.5f; // colonne gauche
    private static final float COL_RIGHT_X = 10.5f; // colonne droite
    /**
     * Index i is slot startSlot + i: 0 front-left, 1 front-right, 2 back-left, 3 back-right.
     * Values are model pixels, divided by 16 when applied.
     */
    private static final float[][] SLOT_POS = {
        {COL_LEFT_X, FRONT_Z}, {COL_RIGHT_X, FRONT_Z}, // rangee avant
        {COL_LEFT_X, BACK_Z},  {COL_RIGHT_X, BACK_Z},  // rangee arriere
    };

    // Combustible dans la chambre de combustion.
    private static final float FUEL_CENTER_X = 8f;
    private static final float FUEL_CENTER_Z = 4f;
    private static final int FUEL_MAX_RENDER = 8; // evitement la surpopulation de la firebox
    private static final float FUEL_JITTER = 4f; // horizontal placement jitter (±2 pixels)
    private static final float FUEL_TILT = 30f; // chaque piece possede un petit tilt
    private static final float FUEL_STACK_STEP = 0.5f; // vertical offset between stacked copies

    public FourBlockEntityRenderer(class_5614.class_5615 ctx) {
        this.itemRenderer = class_310.method_1551().method_1480();
    }

    @Override
    public void method_3569(FourBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(FourBlock.FACING);
        // The long block position is narrowed to int. It only seeds item model variation, so a
        // given block always renders its items the same way.
        int seed = (int) be.method_11016().method_10063();

        matrices.method_22903();
        // Move to the block centre, turn about Y, move back. The facing turn pivots on the centre,
        // and everything after it is laid out as if the block faced north.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        // Deux etages de tablettes.
        renderTier(be, FourBlockEntity.INPUT_START, SHELF_TOP_Y, matrices, vertexConsumers, light, overlay, seed);
        // Slots 1-4 sit on the lower shelf and slots 5-8 on the upper one.
        renderTier(be, FourBlockEntity.OUTPUT_START, OUTPUT_TIER_Y, matrices, vertexConsumers, light, overlay, seed);

        // fuel inside the firebox — each piece tilts, slightly jittered, so
        // they don't look identical.
        List<class_1799> fuelStacks = be.getFuelStacks();
        if (!fuelStacks.isEmpty()) {
            // Seeded from the position and rebuilt every frame, so the pile lands in the same
            // place each frame instead of flickering. Each piece makes five draws; reordering them
            // reshuffles the whole pile.
            class_5819 random = class_5819.method_43049(be.method_11016().method_10063());
            int count = 0;
            outer:
            for (class_1799 fuelStack : fuelStacks) {
                // One copy per item in each stack, capped at FUEL_MAX_RENDER copies across all
                // stacks. The labelled break leaves both loops.
                for (int i = 0; i < fuelStack.method_7947(); i++) {
                    if (count >= FUEL_MAX_RENDER) {
                        break outer;
                    }

                    // Each draw is in [0,1), so jitter spans ±2 pixels, yaw 0-360° and each tilt
                    // ±15°.
                    float jx = (random.method_43057() - 0.5f) * FUEL_JITTER;
                    float jz = (random.method_43057() - 0.5f) * FUEL_JITTER;
                    float yaw = random.method_43057() * 360f;
                    float tX = (random.method_43057() - 0.5f) * FUEL_TILT;
                    float tZ = (random.method_43057() - 0.5f) * FUEL_TILT;

                    matrices.method_22903();
                    // Each copy sits half a pixel above the previous one. The eighth copy (count
                    // 7) is at 1 + 0.1 + 3.5 = 4.6 pixels.
                    matrices.method_22904((FUEL_CENTER_X + jx) / 16f,
                            (FUEL_Y + 0.1f + count * FUEL_STACK_STEP) / 16f,
                            (FUEL_CENTER_Z + jz) / 16f);

                    matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
                    // The 90° turn about X lays the item flat, and tX adds the tilt.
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

    private void renderTier(FourBlockEntity be, int startSlot, float tierY,
                            class_4587 matrices, class_4597 vertexConsumers,
                            int light, int overlay, int seed) {
        for (int i = 0; i < FourBlockEntity.TIER_SLOTS; i++) {
            class_1799 stack = be.getStack(startSlot + i);
            if (stack.method_7960()) {
                continue;
            }

            matrices.method_22903();
            matrices.method_22904(SLOT_POS[i][0] / 16f, (tierY + LIFT) / 16f, SLOT_POS[i][1] / 16f);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f));
            // After the X turn, local Z is vertical. Thickness is therefore 0.3 × 2.5 = 0.75 while
            // the face stays 0.3.
            matrices.method_22905(INGREDIENT_SCALE, INGREDIENT_SCALE, INGREDIENT_SCALE * INGREDIENT_THICKNESS);
            itemRenderer.method_23178(stack, class_811.field_4319, light, overlay,
                    matrices, vertexConsumers, be.method_10997(), seed);
            matrices.method_22909();
        }
    }

    private static float rotationFor(class_2350 facing) {
        // North and any other direction leave the model unturned.
        return switch (facing) {
            case field_11034 -> -90f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default -> 0f;
        };
    }

}
