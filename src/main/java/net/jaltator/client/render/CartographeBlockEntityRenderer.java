package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_22;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_330;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4696;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.minecraft.class_9209;
import net.minecraft.class_9334;
import net.jaltator.block.CartographeBlock;
import net.jaltator.block.entity.CartographeBlockEntity;

import org.joml.Matrix4f;

/**
 * Renders the inventory of the Cartographe on its top surface:
 *
 *   - slots 0, 1 and 2 — map stacks at their own positions
 *   - the ink fill level
 *   - a feather while feather charges remain
 *
 * Everything is rotated around +Y by the block's facing.
 * Coordinates are in 1/16th blocks.
 */
@Environment(EnvType.CLIENT)
public class CartographeBlockEntityRenderer implements class_827<CartographeBlockEntity> {

    private static final class_2960 INK_FILL_MODEL =
        class_2960.method_60655("tactile", "block/encrier_fill");

    /** Max sheets drawn in a stack. */
    private static final int CARTE_STACK_MAX = 16;
    private static final float CARTE_SHEET_THICKNESS = 0.1f;

    /** Texture of the blank canvas drawn under every sheet. */
    private static final class_2960 MAP_BACKGROUND =
        class_2960.method_60655("minecraft", "textures/map/map_background.png");
    /** Map is 128 px square. We scale it down so it fits in a
     *  5 px world cell. */
    private static final float MAP_DRAW_SIZE = 5.0f;

    private static final float CARTE_IN_X = 3.95f,
        CARTE_IN_Y = 14.9f,
        CARTE_IN_Z = 3.45f;

    private static final float CARTE_VIERGE_X = 3.95f,
        CARTE_VIERGE_Y = 14.9f,
        CARTE_VIERGE_Z = 12.45f;

    private static final float CARTE_AGGR_X = 10.95f,
        CARTE_AGGR_Y = 16.2f,
        CARTE_AGGR_Z = 10.95f;

    // Inclinaison des cartes des slots 0 et 1, autour de l'axe Z.
    private static final float LEFT_BOARD_TILT_DEG = 22.5f;

    private static final float INK_BASE_Y = 16.2f;
    private static final float FEATHER_X = 5.95f,
        FEATHER_Y = 17.3f,
        FEATHER_Z = 8.25f;
    private static final float FEATHER_SCALE = 0.15f;
    /** Rotation de la plume, en degrés, par axe. */
    private static final float FEATHER_ROT_X = 25.0f;
    private static final float FEATHER_ROT_Y = -15.0f;
    private static final float FEATHER_ROT_Z = -45.0f;

    private final class_918 itemRenderer;

    public CartographeBlockEntityRenderer(class_5614.class_5615 ctx) {
        this.itemRenderer = class_310.method_1551().method_1480();
    }

    @Override
    public void method_3569(CartographeBlockEntity be, float tickDelta,
                             class_4587 matrices, class_4597 vertexConsumers,
                             int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(
            CartographeBlock.FACING);
        // The cast keeps only the low 32 bits of the packed position. The value seeds the feather
        // item render.
        int seed = (int) be.method_11016().method_10063();

        class_1937 world = be.method_10997();

        // This push and the pop at the end wrap the three maps, the ink and the feather, so the
        // facing rotation applies to all of them and is undone afterwards.
        matrices.method_22903();
        matrices.method_22904(0.5, 0.5, 0.5);
        // The angle comes from facing.method_10170(), not from facing itself, and it turns every
        // part drawn below until the pop.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing.method_10170())));
        matrices.method_22904(-0.5, -0.5, -0.5);

        renderMap(be.getStack(CartographeBlockEntity.SLOT_IN),
            CARTE_IN_X, CARTE_IN_Y, CARTE_IN_Z, LEFT_BOARD_TILT_DEG,
            matrices, vertexConsumers, light, overlay, seed, world);
        renderMap(be.getStack(CartographeBlockEntity.SLOT_VIERGE),
            CARTE_VIERGE_X, CARTE_VIERGE_Y, CARTE_VIERGE_Z, LEFT_BOARD_TILT_DEG,
            matrices, vertexConsumers, light, overlay, seed, world);
        renderMap(be.getStack(CartographeBlockEntity.SLOT_AGGR),
            CARTE_AGGR_X, CARTE_AGGR_Y, CARTE_AGGR_Z, 0f,  // top gardé à plat
            matrices, vertexConsumers, light, overlay, seed, world);

        renderInk(be, matrices, vertexConsumers, light, overlay);
        renderFeathers(be, matrices, vertexConsumers, light, overlay, seed, world);

        matrices.method_22909();
    }

    /**
     * Renders a map stack as flat 128×128 quads. A stack without a
     * resolvable map draws up to CARTE_STACK_MAX blank sheets, each
     * lifted by CARTE_SHEET_THICKNESS; a filled map with a known state
     * draws a single sheet with its contents on top.
     */
    private void renderMap(class_1799 stack,
                            float cx, float cy, float cz, float tiltDeg,
                            class_4587 matrices, class_4597 vc,
                            int light, int overlay, int seed,
                            class_1937 world) {
        // An empty stack draws nothing and pushes nothing.
        if (stack.method_7960()) return;
        // Only a filled map with a resolvable state draws its contents.
        class_9209 mapId = null;
        class_22 mapState = null;
        if (stack.method_31574(class_1802.field_8204)) {
            mapState = class_1806.method_8001(stack, world);
            mapId = stack.method_57824(class_9334.field_49646);
        }
        // All four must hold, including a non-null world. A filled map whose state does not
        // resolve falls back to blank sheets.
        boolean haveRealMap = mapState != null && mapId != null && world != null;
        // A resolvable filled map draws one sheet. Anything else draws one blank sheet per item,
        // up to CARTE_STACK_MAX, so 40 blank maps give 16 sheets with the top one 15 × 0.1 = 1.5
        // px above cy.
        int count = haveRealMap
            ? 1
            : Math.min(stack.method_7947(), CARTE_STACK_MAX);

        for (int i = 0; i < count; i++) {
            matrices.method_22903();
            // Lift each additional sheet by a hair so they don't z-fight.
            matrices.method_22904(cx / 16f, (cy + i * CARTE_SHEET_THICKNESS) / 16f, cz / 16f);
            // The tilt about Z comes first, then the quad is laid flat with 90° about X. Swapping
            // the two changes which axis the tilt acts on.
            matrices.method_22907(class_7833.field_40718.rotationDegrees(tiltDeg));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90));
            // 128 map units become MAP_DRAW_SIZE model pixels (1/16 block each).
            float scale = 1f / 128f * MAP_DRAW_SIZE / 16f;
            matrices.method_22905(scale, scale, scale);
            // The quad spans 0..128 on X and Y; center it on the slot position.
            matrices.method_22904(-64, -64, 0);

            // The background goes first so the map contents drawn by method_1773 land on top of
            // it.
            drawBlankMap(matrices, vc, light);
            if (haveRealMap) {
                class_330 mapRenderer = class_310.method_1551().field_1773.method_3194();
                mapRenderer.method_1773(matrices, vc, mapId, mapState, true, light);
            }
            matrices.method_22909();
        }
    }

    private void drawBlankMap(class_4587 matrices, class_4597 vc, int light) {
        Matrix4f mat = matrices.method_23760().method_23761();
        class_4588 buf = vc.getBuffer(
            class_1921.method_23028(MAP_BACKGROUND));
        int white = 0xFFFFFFFF;
        // Top-left origin, 128×128 cell.
        buf.method_22918(mat, 0,   128, 0).method_39415(white).method_22913(0, 1).method_60803(light);
        buf.method_22918(mat, 128, 128, 0).method_39415(white).method_22913(1, 1).method_60803(light);
        buf.method_22918(mat, 128, 0,   0).method_39415(white).method_22913(1, 0).method_60803(light);
        buf.method_22918(mat, 0,   0,   0).method_39415(white).method_22913(0, 0).method_60803(light);
    }

    /** Draws the ink fill model, scaled vertically by the ink fraction
     *  around the ink surface at INK_BASE_Y. */
    private void renderInk(CartographeBlockEntity be, class_4587 matrices,
                            class_4597 vc, int light, int overlay) {
        float fraction = be.getInkFraction();
        if (fraction <= 0f) return;
        class_1087 model = ((FabricBakedModelManager)
            class_310.method_1551().method_1554()).getModel(INK_FILL_MODEL);
        if (model == null) return;

        matrices.method_22903();
        // Scale around the ink surface (16.2 px = 1.0125 blocks).
        matrices.method_22904(0, INK_BASE_Y / 16f, 0);
        matrices.method_22905(1f, fraction, 1f);
        matrices.method_22904(0, -INK_BASE_Y / 16f, 0);
        class_310.method_1551().method_1541().method_3350()
            .method_3367(matrices.method_23760(),
                vc.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(), model, 1f, 1f, 1f, light, overlay);
        matrices.method_22909();
    }

    /** Plume posée sur le plateau tant qu'il reste des charges. */
    private void renderFeathers(CartographeBlockEntity be, class_4587 matrices,
                                 class_4597 vc, int light, int overlay,
                                 int seed, class_1937 world) {
        // One feather is drawn whatever the charge count, as long as it is positive.
        if (be.getFeatherCharges() <= 0) return;

        class_1799 feather = new class_1799(class_1802.field_8153);

        matrices.method_22903();
        matrices.method_22904(FEATHER_X / 16f, FEATHER_Y / 16f, FEATHER_Z / 16f);
        // Rotation autour de Y, puis X, puis Z :
        matrices.method_22907(class_7833.field_40716.rotationDegrees(FEATHER_ROT_Y));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(FEATHER_ROT_X));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(FEATHER_ROT_Z));
        // The scale comes after the translate, so the FEATHER_X/Y/Z offsets stay in full model
        // pixels.
        matrices.method_22905(FEATHER_SCALE, FEATHER_SCALE, FEATHER_SCALE);
        itemRenderer.method_23178(feather,
            class_811.field_4319,
            light, overlay, matrices, vc, world, seed);
        matrices.method_22909();
    }

    private static float rotationFor(class_2350 dir) {
        return switch (dir) {
            case field_11035 -> 180;
            case field_11039 -> 90;
            case field_11034 -> -90;
            default          -> 0;
        };
    }
}
