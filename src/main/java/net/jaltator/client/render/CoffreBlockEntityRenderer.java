package net.jaltator.client.render;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1087;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4696;
import net.minecraft.class_5251;
import net.minecraft.class_5614;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.jaltator.block.CoffreBlock;
import net.jaltator.block.entity.CoffreBlockEntity;
import net.jaltator.block.entity.CoffreLayout;

/** Renders the {@link CoffreBlockEntity}: a lid that swings open about its hinge, two
 *  panel buttons that swing with it, the current page's items laid flat over their
 *  slots, the other page's items scattered in a heap, and a tooltip card for the item
 *  under the crosshair. */
@Environment(EnvType.CLIENT)
public class CoffreBlockEntityRenderer implements class_827<CoffreBlockEntity> {

    /** Angle of the fully open lid (degrees). */
    private static final float LID_OPEN_ANGLE = 90f;

    private static final float ITEM_LIFT = 0.5f;
    /** Scale of an item laid flat over its slot. */
    private static final float ITEM_SCALE = 0.2f;
    /** Vertical (thickness) scale relative to the horizontal footprint. Less than 1 = a
     *  thin plate held flat against the panel, not a box floating up off it. */
    private static final float ITEM_THICKNESS = 1.0f;
    /** Extra lift (px) for the item in the slot under the crosshair. */
    private static final float HOVER_LIFT = 2.0f;
    /** Extra scale for the item in the slot under the crosshair. */
    private static final float HOVER_SCALE = 1.3f;

    /** Layout of the tooltip card on the lid (px). */
    private static final float AFFICHE_Y = 10.0f;
    private static final float AFFICHE_X0 = 2.0f;
    private static final float AFFICHE_X1 = 10.0f;
    private static final float AFFICHE_Z0 = 3.5f;
    private static final float AFFICHE_YAW = 180.0f;
    private static final int AFFICHE_MAX_LINES = 6;
    private static final float AFFICHE_NAME_SCALE = 0.005f;
    private static final float AFFICHE_NAME_LINE_H = 2.0f;
    private static final float AFFICHE_DESC_SCALE = 0.0035f;
    private static final float AFFICHE_DESC_LINE_H = 1.3f;

    /** RGB colour of the tooltip card text. */
    private static final int AFFICHE_TEXT_COLOR = 0;

    /** Centre, spread and tilt of the other page's heap (px and degrees). */
    private static final float MESS_CENTER_X = 8.0f;
    private static final float MESS_CENTER_Z = 6.5f;
    private static final float MESS_Y = 2.0f;
    private static final float MESS_SPREAD_X = 10.0f;
    private static final float MESS_SPREAD_Z = 7.0f;
    private static final float MESS_RISE = 2.5f;
    private static final float MESS_TILT = 60.0f;
    private static final float MESS_SCALE = 0.28f;

    private final class_918 itemRenderer;
    private final PageRenderer affichePageName;
    private final PageRenderer affichePageDesc;

    /**
     * The two page renderers differ only in text scale: 0.005 for the name and 0.0035 for the
     * description.
     */
    public CoffreBlockEntityRenderer(class_5614.class_5615 ctx) {
        this.itemRenderer = class_310.method_1551().method_1480();
        affichePageName = new PageRenderer(itemRenderer, ctx.method_32143(), 0.98f, 0.1f, AFFICHE_YAW, 0f,
                AFFICHE_NAME_SCALE);
        affichePageDesc = new PageRenderer(itemRenderer, ctx.method_32143(), 0.98f, 0.1f, AFFICHE_YAW, 0f,
                AFFICHE_DESC_SCALE);
    }

    /**
     * Draws the lid every frame, but draws buttons, items and the card only once the lid progress
     * is above 0.001. Everything here runs inside one push/pop pair, so the facing rotation never
     * leaks out.
     */
    @Override
    public void method_3569(CoffreBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(CoffreBlock.FACING);
        // The position's packed long is cut to an int and used as the item model seed, so each
        // block gets a steady model choice.
        int seed = (int) be.method_11016().method_10063();

        matrices.method_22903();

        /* Turn the whole coffre to face {@code facing}, pivoting about the block centre. */
        matrices.method_22904(0.5, 0.5, 0.5);
        // Translate, rotate, then translate back, so the turn pivots on the block centre and not
        // on its corner.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        renderLid(be, matrices, vertexConsumers, light, overlay, tickDelta);
        // Buttons, items and the tooltip card only show once the lid has started to open.
        if (be.getLidProgress(tickDelta) > 0.001f) {
            // The two panel buttons on the lid: tri first, then swap.
            renderButton(be, BUTTON_TRI_MODEL_ID, 0, matrices, vertexConsumers, light, overlay, tickDelta);
            renderButton(be, BUTTON_SWAP_MODEL_ID, 1, matrices, vertexConsumers, light, overlay, tickDelta);
            // Computed once, so the lifted item and the card always agree on the slot.
            int hovered = hoveredSlot(be);
            // Page 0 shows slots 0–14 and page 1 shows slots 15–29.
            int base = be.getPage() * CoffreBlockEntity.SLOTS_PER_PAGE;
            for (int i = 0; i < CoffreBlockEntity.SLOTS_PER_PAGE; i++) {
                class_1799 stack = be.method_5438(base + i);
                if (stack.method_7960()) continue;
                boolean hot = i == hovered;
                float lift = hot ? HOVER_LIFT : 0f;
                // The scale is 0.2 normally and 0.26 on the hovered slot.
                float scale = ITEM_SCALE * (hot ? HOVER_SCALE : 1f);
                matrices.method_22903();
                // Items sit 9.5px up; the hovered one sits at 11.5px, which is 0.71875 blocks.
                matrices.method_22904(CoffreLayout.slotX(i) / 16d, (9.5f + lift) / 16d,
                        CoffreLayout.slotZ(i) / 16d);
                // Lay the item flat (+90° about X), then scale it down to the slot.
                matrices.method_22907(class_7833.field_40714.rotationDegrees(90f));
                matrices.method_22905(scale, scale, scale * ITEM_THICKNESS);
                itemRenderer.method_23178(stack, class_811.field_4319, light, overlay,
                        matrices, vertexConsumers, be.method_10997(), seed);
                matrices.method_22909();
            }

            // The other page's items, scattered in a heap below the current page.
            renderOtherPageMess(be, matrices, vertexConsumers, light, overlay, seed);

            // Tooltip card for the hovered item, drawn on the lid.
            renderAffiche(be, hovered, matrices, vertexConsumers, light, tickDelta);
        }

        matrices.method_22909();
    }

    /** Draws the hovered stack's tooltip (up to five non-blank lines, name first) and its
     *  count on the lid, always in black. */
    private void renderAffiche(CoffreBlockEntity be, int hovered, class_4587 matrices,
                               class_4597 vc, int light, float tickDelta) {
        // -1 means nothing is hovered, so no card is drawn.
        if (hovered < 0) return;
        class_1799 stack = be.method_5438(be.getPage() * CoffreBlockEntity.SLOTS_PER_PAGE + hovered);
        if (stack.method_7960()) return;

        // The tooltip's non-blank lines, name first, capped at five.
        class_310 mc = class_310.method_1551();
        List<String> lines = new ArrayList<>();
        for (class_2561 t : stack.method_7950(class_1792.class_9635.field_51353, mc.field_1724,
                class_1836.field_41070)) {
            String s = t.getString();
            if (!s.isBlank()) lines.add(s);
            // Stops at five lines, which leaves room for the count line below them.
            if (lines.size() >= 5) break;
        }
        if (lines.isEmpty()) {
            return; // nothing to say (shouldn't happen for a non-empty stack, but be safe)
        }
        // Uses the same angle as the lid so the card rides on it.
        float lidAngle = be.getLidProgress(tickDelta) * LID_OPEN_ANGLE;

        matrices.method_22903();
        // Pivot about the hinge at block pixels (8, 10, 12), the same pivot renderLid and
        // renderButton use. Change all three together or the card will drift off the lid as it
        // swings.
        matrices.method_22904(0.5, HINGE_Y / 16f, HINGE_Z / 16f);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(lidAngle));
        matrices.method_22904(-0.5, -HINGE_Y / 16f, -HINGE_Z / 16f);

        float z = AFFICHE_Z0;
        for (int i = 0; i < lines.size(); i++) {
            boolean isName = i == 0;
            float h  = isName ? AFFICHE_NAME_LINE_H : AFFICHE_DESC_LINE_H;
            // The rectangle is {x0, z0, x1, z1}. The name spans z 3.5–5.5 and the first
            // description line spans 5.5–6.8.
            float[] slot = {AFFICHE_X0, z, AFFICHE_X1, z + h};
            PageRenderer page = isName ? affichePageName : affichePageDesc;
            // Force the colour so tooltip lines with their own styling still print black.
            class_2561 line = class_2561.method_43470(lines.get(i))
                    .method_27694(s -> s.method_27703(class_5251.method_27717(AFFICHE_TEXT_COLOR)));
            page.drawText(line, slot, AFFICHE_Y, AFFICHE_TEXT_COLOR, matrices, vc, light);
            z += h;
        }

        // The count goes just below the last line. With three lines it spans z 8.1–9.4.
        float[] countSlot = {AFFICHE_X0, z, AFFICHE_X1, z + AFFICHE_DESC_LINE_H};
        class_2561 countLine = class_2561.method_43470("×" + stack.method_7947())
                .method_27694(s -> s.method_27703(class_5251.method_27717(AFFICHE_TEXT_COLOR)));
        affichePageDesc.drawText(countLine, countSlot, AFFICHE_Y, AFFICHE_TEXT_COLOR, matrices, vc, light);

        matrices.method_22909();
    }

    /** Scatters the other (hidden) page's items in a heap. Positions and tilts come from an
     *  RNG seeded by the block position, so the heap looks the same every frame. */
    private void renderOtherPageMess(CoffreBlockEntity be, class_4587 matrices,
                                     class_4597 vc, int light, int overlay, int seed) {
        // Only pages 0 and 1 give a valid base: page 0 hides slots 15–29 and page 1 hides slots
        // 0–14.
        int otherBase = (1 - be.getPage()) * CoffreBlockEntity.SLOTS_PER_PAGE;
        // A fresh RNG is made every frame from the same position-derived seed, so it yields the
        // same sequence each time. It is seeded apart from the item seed.
        class_5819 rnd = class_5819.method_43049(be.method_11016().method_10063() * 31L + 17L);
        for (int i = 0; i < CoffreBlockEntity.SLOTS_PER_PAGE; i++) {
            // Offsets are drawn for every slot, empty or not, so each item keeps its spot.
            float jx = (rnd.method_43057() - 0.5f) * MESS_SPREAD_X;
            float jz = (rnd.method_43057() - 0.5f) * MESS_SPREAD_Z;
            float dy = rnd.method_43057() * MESS_RISE;
            float spin = rnd.method_43057() * 360f;
            float tiltX = (rnd.method_43057() - 0.5f) * MESS_TILT;
            float tiltZ = (rnd.method_43057() - 0.5f) * MESS_TILT;
            class_1799 stack = be.method_5438(otherBase + i);
            if (stack.method_7960()) continue;
            matrices.method_22903();
            matrices.method_22904((MESS_CENTER_X + jx) / 16d, (MESS_Y + dy) / 16d,
                    (MESS_CENTER_Z + jz) / 16d);
            // The order matters: spin about Y, then lay flat with an X tilt of up to ±30°, then
            // tilt about Z.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(spin));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f + tiltX));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(tiltZ));
            matrices.method_22905(MESS_SCALE, MESS_SCALE, MESS_SCALE);
            itemRenderer.method_23178(stack, class_811.field_4319, light, overlay,
                    matrices, vc, be.method_10997(), seed);
            matrices.method_22909();
        }
    }

    /** Model of the lid, {@code tactile:block/coffre_lid}, swung open as one piece about
     *  the hinge. */
    private static final class_2960 LID_MODEL_ID = class_2960.method_60655("tactile", "block/coffre_lid");

    /** The two panel buttons that swing with the lid: tri and swap. */
    private static final class_2960 BUTTON_TRI_MODEL_ID =
            class_2960.method_60655("tactile", "block/coffre_buttontri");
    private static final class_2960 BUTTON_SWAP_MODEL_ID =
            class_2960.method_60655("tactile", "block/coffre_buttonswap");

    /** How far a fully pressed panel button moves (px), along +Y in the lid's frame. */
    private static final float BUTTON_PRESS_DEPTH = 1.2f;

    /** The lid's hinge, block pixels `(8, 10, 12)`: the hinge axis runs along X. Where the
     *  lid rotation pivots. */
    private static final float HINGE_X = 8f;
    private static final float HINGE_Y = 10f;
    private static final float HINGE_Z = 12f;

    private void renderLid(CoffreBlockEntity be, class_4587 matrices, class_4597 vertexConsumers,
                           int light, int overlay, float tickDelta) {
        class_1087 lidModel = ((FabricBakedModelManager) class_310.method_1551().method_1554())
                .getModel(LID_MODEL_ID);
        // If the model manager has no model for this id, the lid is skipped.
        if (lidModel == null) return;
        float angle = be.getLidProgress(tickDelta) * LID_OPEN_ANGLE;
        matrices.method_22903();
        matrices.method_22904(0.5, HINGE_Y / 16f, HINGE_Z / 16f);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(angle));
        matrices.method_22904(-0.5, -HINGE_Y / 16f, -HINGE_Z / 16f);
        class_310.method_1551().method_1541().method_3350()
                .method_3367(matrices.method_23760(), vertexConsumers.getBuffer(
                                class_4696.method_23683(be.method_11010(), false)),
                        be.method_11010(), lidModel, 1f, 1f, 1f, light, overlay);
        matrices.method_22909();
    }

    /** Draws one panel button (`which`: 0 = tri, 1 = swap), rotated with the lid and then
     *  pushed by its press progress. */
    private void renderButton(CoffreBlockEntity be, class_2960 modelId, int which, class_4587 matrices,
                              class_4597 vc, int light, int overlay, float tickDelta) {
        class_1087 model = ((FabricBakedModelManager) class_310.method_1551().method_1554())
                .getModel(modelId);
        if (model == null) return;
        float angle = be.getLidProgress(tickDelta) * LID_OPEN_ANGLE;
        // With no world, the time falls back to 0.
        long time = be.method_10997() != null ? be.method_10997().method_8510() : 0;
        // The press is taken per button: 0 is tri and 1 is swap.
        float press = be.buttonPress(which, time, tickDelta);
        matrices.method_22903();
        matrices.method_22904(0.5, HINGE_Y / 16f, HINGE_Z / 16f);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(angle));
        matrices.method_22904(-0.5, -HINGE_Y / 16f, -HINGE_Z / 16f);
        // Applied after the lid rotation, so the press moves along the lid's own +Y. A full press
        // of 1 moves 1.2/16 = 0.075 blocks.
        matrices.method_22904(0, press * BUTTON_PRESS_DEPTH / 16d, 0);
        class_310.method_1551().method_1541().method_3350()
                .method_3367(matrices.method_23760(), vc.getBuffer(
                                class_4696.method_23683(be.method_11010(), false)),
                        be.method_11010(), model, 1f, 1f, 1f, light, overlay);
        matrices.method_22909();
    }

    /** The coffre-slot index under the crosshair, or -1 if none. Hovering only counts while
     *  the block is {@code OPEN} and the crosshair is on this block. */
    private int hoveredSlot(CoffreBlockEntity be) {
        // Hovering only counts while the block state is OPEN.
        if (!be.method_11010().method_11654(CoffreBlock.OPEN)) return -1;
        class_310 mc = class_310.method_1551();
        if (!(mc.field_1765 instanceof class_3965 bhr)) return -1;
        // The crosshair must rest on this very block; a hit on a neighbour does not count.
        if (!bhr.method_17777().equals(be.method_11016())) return -1;

        class_2338 pos = be.method_11016();
        class_243 hp = bhr.method_17784();
        // Hits more than 11px above the block's floor are not on a slot.
        double boardDepth = (hp.field_1351 - pos.method_10264()) * 16.0;
        if (boardDepth > 11.0) return -1;
        // The slot layout is defined for the NORTH baseline, so the hit point is turned back into
        // that frame before it is looked up.
        double[] n = CoffreLayout.unrotate(hp.field_1352 - pos.method_10263(), hp.field_1350 - pos.method_10260(),
                be.method_11010().method_11654(CoffreBlock.FACING));
        return CoffreLayout.slotAt(n[0] * 16.0, n[1] * 16.0);
    }

    /** Y rotation (degrees) mapping the NORTH baseline to {@code facing}. */
    private static float rotationFor(class_2350 facing) {
        // NORTH and any other value need no turn. EAST turns -90°, SOUTH 180° and WEST 90°.
        return switch (facing) {
            case field_11034 -> -90f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default -> 0f;
        };
    }
}
