/*
 * Draws a book model above the block entity while its book slot holds a stack, and draws nothing
 * when the slot is empty. The block is turned about its center to match its facing, and the book
 * is then placed, rotated and scaled by fixed constants. The page angles are set to the same fixed
 * values on every frame, so the book holds a still pose.
 */
package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4730;
import net.minecraft.class_557;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;
import net.minecraft.class_828;
import net.jaltator.block.EtabliGravureBlock;
import net.jaltator.block.entity.EtabliGravureBlockEntity;

@Environment(EnvType.CLIENT)
public class EtabliGravureBlockEntityRenderer implements class_827<EtabliGravureBlockEntity> {

    private static final class_4730 BOOK_TEXTURE = class_828.field_4369;

    /**
     * In pixels: x -8.5 lies beyond the block's own edge, and y 19.5 is above its 16 px top, both
     * before the facing turn.
     */
    private static final float BOOK_X = -8.5f, BOOK_Y = 19.5f, BOOK_Z = 13.5f;

    private final class_557 book;
    private static final float BOOK_SCALE = 0.65f;
    private static final float BOOK_YAW = 90f;
    private static final float BOOK_PITCH = 0f;
    /**
     * After 90 degrees about the vertical axis, the book is rolled 45 degrees about z.
     */
    private static final float BOOK_ROLL = 45f;

    public EtabliGravureBlockEntityRenderer(class_5614.class_5615 context) {
        // The book model is baked from the context's model layer once, at construction.
        this.book = new class_557(context.method_32140(class_5602.field_27685));
    }

    @Override
    public void method_3569(EtabliGravureBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_1799 held = be.getStack(EtabliGravureBlockEntity.SLOT_BOOK);
        // Returns before touching the matrix stack, so nothing needs popping on this path.
        if (held.method_7960()) return;
        class_2350 facing = be.method_11010().method_11654(EtabliGravureBlock.FACING);

        matrices.method_22903();
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        matrices.method_22904(BOOK_X / 16.0, BOOK_Y / 16.0, BOOK_Z / 16.0);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(BOOK_YAW));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(BOOK_PITCH));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(BOOK_ROLL));
        matrices.method_22905(BOOK_SCALE, BOOK_SCALE, BOOK_SCALE);
        // Fixed arguments set the same page pose each frame; none of them depend on tickDelta.
        book.method_17073(0f, 0.1f, 0.9f, 1f);
        // The vertex consumer is built from the book sprite with the given render layer factory.
        class_4588 vc = BOOK_TEXTURE.method_24145(vertexConsumers, class_1921::method_23572);
        book.method_24184(matrices, vc, light, overlay, -1);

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
