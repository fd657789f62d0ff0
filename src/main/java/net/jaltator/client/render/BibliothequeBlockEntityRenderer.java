/*
 * Draws a book model in each occupied slot of a bibliotheque shelf, after rotating the whole shelf
 * about the block centre to match its facing. The shelf-wide transform is pushed once, and each
 * slot pushes and pops its own offset inside it. Which of the six book models a slot shows depends
 * only on the block position and the slot index, so it stays the same from frame to frame.
 */
package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4696;
import net.minecraft.class_5614;
import net.minecraft.class_5819;
import net.minecraft.class_778;
import net.minecraft.class_7833;
import net.minecraft.class_827;
import net.jaltator.block.BibliothequeBlock;
import net.jaltator.block.entity.BibliothequeBlockEntity;

/**
 * Renders up to 4 book models on the bibliotheque shelf.
 *
 * Each occupied slot draws one of the book model variants, picked
 * deterministically from the block position and the slot index.
 */
@Environment(EnvType.CLIENT)
public class BibliothequeBlockEntityRenderer implements class_827<BibliothequeBlockEntity> {

    private static final class_2960[] BOOKS = {
        class_2960.method_60655("tactile", "block/bibliotheque_livre1"),
        class_2960.method_60655("tactile", "block/bibliotheque_livre2"),
        class_2960.method_60655("tactile", "block/bibliotheque_livre3"),
        class_2960.method_60655("tactile", "block/bibliotheque_livre4"),
        class_2960.method_60655("tactile", "block/bibliotheque_livre5"),
        class_2960.method_60655("tactile", "block/bibliotheque_livre6"),
    };

    /** Slot positions in model pixels (orientation independent). */
    private static final float[][] SLOTS = {
        { 2f, 1f, 0.5f },   // left, lower
        { 9f, 1f, 0.5f },   // right, lower
        { 2f, 9f, 0.5f },   // left, upper
        { 9f, 9f, 0.5f },   // right, upper
    };

    public BibliothequeBlockEntityRenderer(class_5614.class_5615 ctx) {}

    @Override
    public void method_3569(BibliothequeBlockEntity be, float tickDelta,
                             class_4587 matrices, class_4597 vertexConsumers,
                             int light, int overlay) {
        // Returning before the first push keeps the matrix stack balanced when the shelf is empty.
        if (be.getBookCount() <= 0) return;
        class_2350 facing = be.method_11010()
                .method_11654(BibliothequeBlock.FACING);

        matrices.method_22903();
        // Moving to the centre, rotating and moving back makes the rotation pivot on the block
        // centre rather than its corner.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        class_1092 manager = class_310.method_1551().method_1554();
        class_778 modelRenderer =
            class_310.method_1551().method_1541().method_3350();

        // Slot index i reads both the entity's stack i and the offset in SLOTS[i].
        for (int i = 0; i < SLOTS.length && i < 4; i++) {
            if (be.getStack(i).method_7960()) continue;

            // Seeding a fresh random from the packed position plus a per-slot term gives a
            // repeatable variant in 0..5 for each block and slot.
            int variant = class_5819.method_43049(be.method_11016().method_10063()
                    + i * -7046029254386353131L).method_43048(BOOKS.length);
            class_1087 model =
                ((FabricBakedModelManager) manager)
                    .getModel(BOOKS[variant]);
            // Slots whose model is absent or resolves to the missing model are skipped.
            if (model == null || model == manager.method_4744()) continue;

            matrices.method_22903();
            // Pixel offsets become block units, so slot 1 sits at 9/16 = 0.5625 on X.
            matrices.method_22904(SLOTS[i][0] / 16f, SLOTS[i][1] / 16f, SLOTS[i][2] / 16f);

            modelRenderer.method_3367(matrices.method_23760(),
                vertexConsumers.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(), model, 1f, 1f, 1f, light, overlay);

            // Popping per slot stops one slot's offset from adding to the next.
            matrices.method_22909();
        }

        // Matches the shelf-wide push so the caller's matrix is restored.
        matrices.method_22909();
    }

    /**
     * Turns the facing into a rotation in degrees, and any facing not listed gets 0.
     */
    private static float rotationFor(class_2350 dir) {
        return switch (dir) {
            case field_11035 -> 180;
            case field_11039 -> 90;
            case field_11034 -> -90;
            default          -> 0;
        };
    }
}
