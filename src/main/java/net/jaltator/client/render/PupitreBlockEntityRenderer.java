package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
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
import net.jaltator.block.PupitreBlock;
import net.jaltator.block.entity.PupitreBlockEntity;

/**
 * Draws an open book on a pupitre that holds one, turned to the block's facing
 * and tilted onto the stand's incline.
 */
@Environment(EnvType.CLIENT)
public class PupitreBlockEntityRenderer implements class_827<PupitreBlockEntity> {

    private static final class_4730 BOOK_TEXTURE = class_828.field_4369;

    /** The vanilla book model. */
    private final class_557 book;

    public PupitreBlockEntityRenderer(class_5614.class_5615 ctx) {
        this.book = new class_557(ctx.method_32140(class_5602.field_27685));
    }

    @Override
    public void method_3569(PupitreBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        // With no book in the state there is nothing to draw and no push to undo.
        if (!be.method_11010().method_11654(PupitreBlock.HAS_BOOK)) {
            return;
        }
        class_2350 facing = be.method_11010().method_11654(PupitreBlock.FACING);
        matrices.method_22903();
        // Sit on top of the stand.
        matrices.method_22904(0.5, 17.0 / 16.0, 0.5);
        // Turn to the block's facing, then tilt onto the incline.
        float yaw = facing.method_10170().method_10144();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
        // The tilt comes after the yaw, so it is about the turned frame's axis and follows the
        // facing.
        matrices.method_22907(class_7833.field_40718.rotationDegrees(67.5f));
        // This 2 px drop happens after the tilt, so it runs along the tilted axis rather than
        // straight down.
        matrices.method_22904(0.0, -2.0 / 16.0, 0.0);
        book.method_17073(0.0f, 0.1f, 0.9f, 1.2f);
        class_4588 vc = BOOK_TEXTURE.method_24145(vertexConsumers, class_1921::method_23572);
        // 0xFFFFFFFF is full alpha and full white, which leaves the texture colors unchanged.
        book.method_24184(matrices, vc, light, overlay, 0xFFFFFFFF);
        matrices.method_22909();
    }
}
