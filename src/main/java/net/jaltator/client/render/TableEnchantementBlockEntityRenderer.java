package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.jaltator.block.TableEnchantementBlock;
import net.jaltator.block.entity.TableEnchantementBlockEntity;

/** Rend l'orbe rotatif (item d'enchantement), le lapis et les étoiles du Nether aux antennes. */
@Environment(EnvType.CLIENT)
public class TableEnchantementBlockEntityRenderer implements class_827<TableEnchantementBlockEntity> {

    /**
     * Fetched once from the client instance when the renderer is built, then reused for every
     * frame.
     */
    private final class_918 itemRenderer = class_310.method_1551().method_1480();

    public TableEnchantementBlockEntityRenderer(class_5614.class_5615 ctx) {}

    @Override
    public void method_3569(TableEnchantementBlockEntity be, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light, int overlay) {
        // The block's FACING picks the yaw applied to the whole scene below, so all the positions
        // that follow are written for the unrotated orientation.
        class_2350 facing = be.method_11010().method_11654(TableEnchantementBlock.FACING);

        // Every push here is matched by the pop at the end, so the transforms never leak into the
        // next block entity rendered.
        matrices.method_22903();
        // Centre le repère à (0,0,0) avant de tourner : les rotations s'y
        // appliquent alors autour de l'axe vertical au lieu d'être décalées sur un coin du bloc.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        // Moving back to the corner lets the positions below stay in block space, given in pixels
        // divided by 16.
        matrices.method_22904(-0.5, -0.5, -0.5);

        // 1) tas de lapis (growth)
        renderLapis(be, matrices, vertexConsumers, light, overlay);
        // 2) orbe rotatif = item en enchantement
        renderSocketItem(be, tickDelta, matrices, vertexConsumers, light, overlay);
        // 3) Étoiles du Nether (une par antenne occupée, position fixe, spin lent)
        renderNetherStars(be, tickDelta, matrices, vertexConsumers, light, overlay);

        // Undoes the centring and yaw pushed at the start.
        matrices.method_22909();
    }

    /**
     * Affiche une étoile du Nether (item) pour chaque antenne occupée. La position de chaque
     * étoile reste fixe ({@link TableEnchantementBlockEntity#ANTENNA_POS}) ; seul un lent spin
     * vertical anime le rendu.
     */
    private void renderNetherStars(TableEnchantementBlockEntity be, float tickDelta, class_4587 matrices,
                                   class_4597 vc, int light, int overlay) {
        float[][] antennas = TableEnchantementBlockEntity.ANTENNA_POS;
        // World time plus the partial tick keeps the spin smooth between ticks. Without a world,
        // the age is just tickDelta.
        double age = (be.method_10997() != null ? be.method_10997().method_8510() : 0L) + (double) tickDelta;
        // Built only once at least one antenna is occupied, then shared by every star in this
        // frame.
        class_1799 star = null; // créé à la demande
        for (int i = 0; i < antennas.length; i++) {
            if (!be.hasAntennaStar(i)) continue;
            if (star == null) star = new class_1799(class_1802.field_8137);
            float[] p = antennas[i];
            matrices.method_22903();
            // Antenna positions are in pixels, so for example 8 becomes 0.5 block.
            matrices.method_22904(p[0] / 16.0, p[1] / 16.0, p[2] / 16.0);
            // At 1.5° per tick, which is 30° per second at 20 ticks per second, a full turn takes
            // 12 seconds.
            matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (age * STAR_SPIN_DEG_PER_TICK % 360.0)));
            matrices.method_22905(STAR_SCALE, STAR_SCALE, STAR_SCALE);
            // Adding the antenna index gives each star its own seed from the same block position.
            itemRenderer.method_23178(star, class_811.field_4319, light, overlay, matrices,
                    vc, be.method_10997(), (int) be.method_11016().method_10063() + i);
            matrices.method_22909();
        }
    }

    /**
     * Values are in pixels. Y 16.5 puts the item half a pixel above the top of the block.
     */
    private static final float ITEM_X = 8f, ITEM_Y = 16.5f, ITEM_Z = 6f;
    private static final float ITEM_SCALE = 0.55f;
    /**
     * At 2° per tick, which is 40° per second, a full turn takes 9 seconds.
     */
    private static final float ITEM_SPIN_DEG_PER_TICK = 2.0f;
    private static final float ITEM_BOB = 0.6f;

    /** Affiche l'item placé sur le socle, en lente rotation verticale + léger bobbing. */
    private void renderSocketItem(TableEnchantementBlockEntity be, float tickDelta, class_4587 matrices,
                                  class_4597 vc, int light, int overlay) {
        class_1799 stack = be.getSocketItem();
        // An empty socket draws nothing.
        if (stack.method_7960()) return;
        double age = (be.method_10997() != null ? be.method_10997().method_8510() : 0L) + (double) tickDelta;
        // sin(age * 0.1) has a period of about 63 ticks. Scaled by 0.6, it moves the item between
        // 15.9 and 17.1 pixels.
        float bob = (float) Math.sin(age * 0.1f) * ITEM_BOB;
        matrices.method_22903();
        matrices.method_22904(ITEM_X / 16.0, (ITEM_Y + bob) / 16.0, ITEM_Z / 16.0);
        matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (age * ITEM_SPIN_DEG_PER_TICK % 360.0)));
        matrices.method_22905(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
        itemRenderer.method_23178(stack, class_811.field_4319, light, overlay, matrices, vc,
                be.method_10997(), (int) be.method_11016().method_10063());
        matrices.method_22909();
    }

    private static final class_2960 LAPIS_MODEL =
            class_2960.method_60655("tactile", "block/table_enchantement_lapis");
    private static final float LAPIS_BASE_Y = 15.6f;
    private static final float STAR_SCALE = 0.4f;
    private static final float STAR_SPIN_DEG_PER_TICK = 1.5f;

    /** Rend le modèle "montagne" de lapis, étiré en Y selon la recharge 0..64. */
    private void renderLapis(TableEnchantementBlockEntity be, class_4587 matrices, class_4597 vc,
                             int light, int overlay) {
        // The charge is mapped onto 0..64. For example, 32 lapis gives 0.5.
        float t = be.getLapis() / 64f;
        // A charge of zero or less draws nothing.
        if (t <= 0f) return;
        // Looked up every frame. If the model is not loaded, the pile is skipped.
        class_1087 model = ((FabricBakedModelManager) class_310.method_1551().method_1554()).getModel(LAPIS_MODEL);
        if (model == null) return;
        // croît PAR LE BAS : base fixe à y=15.6, le sommet monte vers 16
        // 15.6 / 16 = 0.975 block. Heights equal to this stay put, and everything else is pulled
        // toward it by the factor t.
        float v = LAPIS_BASE_Y / 16f;
        matrices.method_22903();
        // écrase l'axe Y autour de la base du modèle
        matrices.method_22904(0.0, v, 0.0);
        // Example: with t = 0.5, a vertex at y = 1.0 block ends up at 0.975 + 0.025 × 0.5 =
        // 0.9875.
        matrices.method_22905(1.0f, t, 1.0f);
        matrices.method_22904(0.0, -v, 0.0);
        // Drawn with the block's own state and an untinted colour (1, 1, 1), into a layer built on
        // the block atlas.
        class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vc.getBuffer(class_1921.method_23576(class_1059.field_5275)),
                be.method_11010(),
                model,
                1.0f, 1.0f, 1.0f,
                light,
                overlay);
        matrices.method_22909();
    }

    /**
     * North is the reference orientation. Every facing not listed, including up and down, keeps
     * 0°.
     */
    private static float rotationFor(class_2350 facing) {
        return switch (facing) {
            case field_11034 -> -90f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default -> 0f;
        };
    }
}
