/*
 * Draws the client-side parts of the chest block entity: a lid model that swings open around a
 * hinge, two button models riding on the lid, the stacks of the current page laid flat in their
 * slots, the stacks of the other page scattered in a seeded pile, and a text panel for the slot
 * under the crosshair. Every part is drawn inside one transform that turns the block about its
 * center to match its facing. Stacks are read from CoffreEnderClient by absolute index, page times
 * SLOTS_PER_PAGE plus slot. Everything but the lid is skipped until lid progress exceeds 0.001.
 */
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
import net.jaltator.block.CoffreEnderBlock;
import net.jaltator.block.entity.CoffreEnderBlockEntity;
import net.jaltator.block.entity.CoffreLayout;
import net.jaltator.client.CoffreEnderClient;

@Environment(EnvType.CLIENT)
public class CoffreEnderBlockEntityRenderer implements class_827<CoffreEnderBlockEntity> {

    /**
     * Fetched from the client once at construction and reused for every stack, both in the slots
     * and in the scattered pile.
     */
    private final class_918 itemRenderer;
    /**
     * The two panel renderers take the same arguments except for their scale: the name one (0.005)
     * draws the first panel line, and the desc one (0.0035) draws every later line and the count.
     */
    private final PageRenderer affichePageName;
    private final PageRenderer affichePageDesc;

    /**
     * Each model is looked up in the baked model manager on every frame; if the lookup returns
     * null, that part is not drawn.
     */
    private static final class_2960 LID_MODEL_ID = class_2960.method_60655("tactile", "block/coffre_ender_lid");
    private static final class_2960 BUTTON_TRI_MODEL_ID = class_2960.method_60655("tactile", "block/coffre_buttontri");
    private static final class_2960 BUTTON_SWAP_MODEL_ID = class_2960.method_60655("tactile", "block/coffre_buttonswap");
    /**
     * Depth in pixels at a press value of 1, so a press of 0.5 shifts the button 0.6 px along the
     * lid's local vertical axis.
     */
    private static final float BUTTON_PRESS_DEPTH = 1.2f;

    /**
     * Positions here and below are in pixels, a sixteenth of a block, and are divided by 16 where
     * used; the lid, buttons and panel pivot on y 10/16, z 12/16 with x fixed at 0.5.
     */
    private static final float HINGE_X = 8f;
    private static final float HINGE_Y = 10f;
    private static final float HINGE_Z = 12f;
    /**
     * Degrees reached at full lid progress, so a progress of 0.5 gives 45 degrees.
     */
    private static final float LID_OPEN_ANGLE = 90f;

    private static final float ITEM_LIFT = 0.5f;
    private static final float ITEM_SCALE = 0.2f;
    private static final float ITEM_THICKNESS = 1.0f;
    /**
     * A hovered stack is raised from 9.5 to 11.5 px and scaled from 0.2 to 0.26.
     */
    private static final float HOVER_LIFT = 2.0f;
    private static final float HOVER_SCALE = 1.3f;

    private static final float AFFICHE_Y = 10.0f;
    /**
     * Panel text boxes span x 2 to 10 px; rows stack in z from 3.5 px, 2 px for the name row and
     * 1.3 px for each later row.
     */
    private static final float AFFICHE_X0 = 2.0f;
    private static final float AFFICHE_X1 = 10.0f;
    private static final float AFFICHE_Z0 = 3.5f;
    private static final float AFFICHE_YAW = 180.0f;
    private static final int   AFFICHE_MAX_LINES = 6;
    private static final float AFFICHE_NAME_SCALE = 0.005f;
    private static final float AFFICHE_NAME_LINE_H = 2.0f;
    private static final float AFFICHE_DESC_SCALE = 0.0035f;
    private static final float AFFICHE_DESC_LINE_H = 1.3f;
    private static final int   AFFICHE_TEXT_COLOR = 0x000000;

    /**
     * The pile centers on x 8, z 6.5 px at y 2 px; each item is jittered up to half the spread
     * either way, raised up to 2.5 px, and tilted up to half of MESS_TILT either way.
     */
    private static final float MESS_CENTER_X = 8f;
    private static final float MESS_CENTER_Z = 6.5f;
    private static final float MESS_Y = 2.0f;
    private static final float MESS_SPREAD_X = 10f;
    private static final float MESS_SPREAD_Z = 7f;
    private static final float MESS_RISE = 2.5f;
    private static final float MESS_TILT = 60f;
    private static final float MESS_SCALE = 0.28f;

    public CoffreEnderBlockEntityRenderer(class_5614.class_5615 context) {
        this.itemRenderer = class_310.method_1551().method_1480();
        this.affichePageName = new PageRenderer(itemRenderer, context.method_32143(),
                0.98f, 0.1f, AFFICHE_YAW, 0.0f, AFFICHE_NAME_SCALE);
        this.affichePageDesc = new PageRenderer(itemRenderer, context.method_32143(),
                0.98f, 0.1f, AFFICHE_YAW, 0.0f, AFFICHE_DESC_SCALE);
    }

    @Override
    public void method_3569(CoffreEnderBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(CoffreEnderBlock.FACING);
        int seed = (int) be.method_11016().method_10063();

        matrices.method_22903();
        matrices.method_22904(0.5, 0.5, 0.5);
        // The translate, rotate and translate-back sequence turns the whole block about its
        // center, so slot and hinge coordinates can be written for a single facing.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        // The lid is drawn at any progress, including fully closed, so it always caps the block.
        renderLid(be, matrices, vertexConsumers, light, overlay, tickDelta);

        // A near-zero threshold rather than zero avoids drawing the contents through a lid that is
        // shut but carries a tiny rounding residue.
        if (be.getLidProgress(tickDelta) > 0.001f) {
            renderButton(be, BUTTON_TRI_MODEL_ID, 0, matrices, vertexConsumers, light, overlay, tickDelta);
            renderButton(be, BUTTON_SWAP_MODEL_ID, 1, matrices, vertexConsumers, light, overlay, tickDelta);

            // Returns -1 when nothing is hovered, and -1 never equals a loop index, so no stack
            // gets the hover lift.
            int hovered = hoveredSlot(be);
            int base = be.getPage() * CoffreEnderBlockEntity.SLOTS_PER_PAGE;

            for (int slot = 0; slot < CoffreEnderBlockEntity.SLOTS_PER_PAGE; slot++) {
                class_1799 s = CoffreEnderClient.getStack(base + slot);
                // Empty slots are skipped; positions come from CoffreLayout, so a gap leaves the
                // other stacks where they are.
                if (s.method_7960()) continue;
                boolean hot = slot == hovered;
                float lift = hot ? HOVER_LIFT : 0f;
                float scale = ITEM_SCALE * (hot ? HOVER_SCALE : 1f);
                matrices.method_22903();
                // Slot x and z come in pixels; y is the 9.5 px shelf plus the hover lift.
                matrices.method_22904(CoffreLayout.slotX(slot) / 16.0, (9.5f + lift) / 16.0, CoffreLayout.slotZ(slot) / 16.0);
                // A quarter turn about x lays the item flat on the shelf.
                matrices.method_22907(class_7833.field_40714.rotationDegrees(90));
                matrices.method_22905(scale, scale, scale * ITEM_THICKNESS);
                // The truncated position value is used as the seed, so a stack's drawn variant
                // stays the same between frames.
                itemRenderer.method_23178(s, class_811.field_4319, light, overlay, matrices,
                        vertexConsumers, be.method_10997(), seed);
                matrices.method_22909();
            }

            // Drawn after the page slots and still within the facing transform, so the pile turns
            // with the block.
            renderOtherPageMess(be, matrices, vertexConsumers, light, overlay, seed);

            // The panel is drawn last and only when a slot is hovered.
            renderAffiche(be, hovered, matrices, vertexConsumers, light, tickDelta);
        }

        matrices.method_22909();
    }

    private void renderAffiche(CoffreEnderBlockEntity be, int hovered, class_4587 matrices,
                               class_4597 vc, int light, float tickDelta) {
        // Any negative index means no hovered slot.
        if (hovered < 0) return;
        class_1799 s = CoffreEnderClient.getStack(be.getPage() * CoffreEnderBlockEntity.SLOTS_PER_PAGE + hovered);
        if (s.method_7960()) return;
        class_310 mc = class_310.method_1551();
        List<String> lines = new ArrayList<>();
        List<class_2561> tips =
                s.method_7950(class_1792.class_9635.field_51353, mc.field_1724, class_1836.field_41070);
        for (class_2561 t : tips) {
            String str = t.getString();
            if (!str.isBlank()) lines.add(str);
            // one line is kept free for the item count
            if (lines.size() >= AFFICHE_MAX_LINES - 1) break;
        }
        // An empty panel is skipped entirely, count line included.
        if (lines.isEmpty()) return;
        matrices.method_22903();
        // The panel turns around the lid hinge, so it moves with the lid.
        float angle = be.getLidProgress(tickDelta) * LID_OPEN_ANGLE;
        // The same hinge rotation as the lid, so the text rides along as the lid opens.
        matrices.method_22904(0.5, HINGE_Y / 16.0, HINGE_Z / 16.0);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(angle));
        matrices.method_22904(-0.5, -HINGE_Y / 16.0, -HINGE_Z / 16.0);
        // Worked layout for five lines: the name row spans 3.5 to 5.5, four desc rows end at 10.7,
        // and the count row spans 10.7 to 12.0 px.
        float z = AFFICHE_Z0;
        for (int i = 0; i < lines.size(); i++) {
            // The first kept line is treated as the name, even when the tooltip's own first line
            // was blank and dropped.
            boolean isName = i == 0;
            float lineH = isName ? AFFICHE_NAME_LINE_H : AFFICHE_DESC_LINE_H;
            float[] box = new float[] { AFFICHE_X0, z, AFFICHE_X1, z + lineH };
            PageRenderer p = isName ? affichePageName : affichePageDesc;
            // Each line is rebuilt as plain text and then given the panel color, so any styling
            // from the tooltip is not used.
            class_2561 line = class_2561.method_43470(lines.get(i))
                    .method_27694(st -> st.method_27703(class_5251.method_27717(AFFICHE_TEXT_COLOR)));
            p.drawText(line, box, AFFICHE_X1, AFFICHE_TEXT_COLOR, matrices, vc, light);
            z += lineH;
        }
        float[] qBox = new float[] { AFFICHE_X0, z, AFFICHE_X1, z + AFFICHE_DESC_LINE_H };
        // The count row shows the multiplication sign and the stack count, for example ×16, with
        // the desc scale and color.
        class_2561 qty = class_2561.method_43470("\u00D7" + s.method_7947())
                .method_27694(st -> st.method_27703(class_5251.method_27717(AFFICHE_TEXT_COLOR)));
        affichePageDesc.drawText(qty, qBox, AFFICHE_X1, AFFICHE_TEXT_COLOR, matrices, vc, light);
        matrices.method_22909();
    }

    // Items of the other page lie scattered at the bottom; the position-based seed keeps the pile stable.
    private void renderOtherPageMess(CoffreEnderBlockEntity be, class_4587 matrices,
                                     class_4597 vc, int light, int overlay, int seed) {
        // The pile shows the page that is not current: page 0 shows slots from SLOTS_PER_PAGE
        // upward, page 1 shows slots from 0.
        int otherBase = (1 - be.getPage()) * CoffreEnderBlockEntity.SLOTS_PER_PAGE;
        // Seeding from the block position gives the same sequence every frame, so each pile holds
        // still and differs from block to block.
        class_5819 rnd = class_5819.method_43049(be.method_11016().method_10063() * 31L + 17L);
        for (int slot = 0; slot < CoffreEnderBlockEntity.SLOTS_PER_PAGE; slot++) {
            // All six random values are drawn before the empty check, so each slot's pose depends
            // only on its index and not on which other slots are empty.
            float jx = (rnd.method_43057() - 0.5f) * MESS_SPREAD_X;
            float jz = (rnd.method_43057() - 0.5f) * MESS_SPREAD_Z;
            float dy = rnd.method_43057() * MESS_RISE;
            float spin = rnd.method_43057() * 360f;
            float tiltX = (rnd.method_43057() - 0.5f) * MESS_TILT;
            float tiltZ = (rnd.method_43057() - 0.5f) * MESS_TILT;

            class_1799 s = CoffreEnderClient.getStack(otherBase + slot);
            if (s.method_7960()) continue;

            matrices.method_22903();
            // Example: a jx draw of 0.9 gives (0.9 - 0.5) × 10 = 4 px, putting the item at x 12
            // px.
            matrices.method_22904((MESS_CENTER_X + jx) / 16.0, (MESS_Y + dy) / 16.0, (MESS_CENTER_Z + jz) / 16.0);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(spin));
            // The 90 degree turn lays the item flat, and the tilt then adds up to ±30 degrees on
            // top.
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f + tiltX));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(tiltZ));
            matrices.method_22905(MESS_SCALE, MESS_SCALE, MESS_SCALE);
            itemRenderer.method_23178(s, class_811.field_4319, light, overlay,
                    matrices, vc, be.method_10997(), seed);
            matrices.method_22909();
        }
    }

    private void renderLid(CoffreEnderBlockEntity be, class_4587 matrices,
                           class_4597 vertexConsumers, int light, int overlay, float tickDelta) {
        // The model manager is cast to the Fabric interface to look up the model by id.
        class_1087 lid = ((FabricBakedModelManager) class_310.method_1551().method_1554())
                .getModel(LID_MODEL_ID);
        if (lid == null) return;

        // The angle is recomputed here with tickDelta, so the lid moves smoothly between ticks.
        float angle = be.getLidProgress(tickDelta) * LID_OPEN_ANGLE;
        matrices.method_22903();
        matrices.method_22904(0.5, HINGE_Y / 16.0, HINGE_Z / 16.0);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(angle));
        matrices.method_22904(-0.5, -HINGE_Y / 16.0, -HINGE_Z / 16.0);
        // The buffer comes from the block state's render layer, and the color multipliers of 1
        // leave the model's colors unchanged.
        class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vertexConsumers.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(),
                lid,
                1.0f, 1.0f, 1.0f, light, overlay);
        matrices.method_22909();
    }

    // Buttons sit on the lid, so they turn around the same hinge before being pressed in.
    private void renderButton(CoffreEnderBlockEntity be, class_2960 modelId, int which,
                              class_4587 matrices, class_4597 vc, int light, int overlay,
                              float tickDelta) {
        // The model is fetched per call; a null result skips this button only.
        class_1087 button = ((FabricBakedModelManager) class_310.method_1551().method_1554())
                .getModel(modelId);
        if (button == null) return;
        // which selects the button whose press state is read: 0 for the sort button and 1
        // for the swap button.
        float angle = be.getLidProgress(tickDelta) * LID_OPEN_ANGLE;
        // Without a world the time falls back to 0, so buttonPress still gets a value.
        long worldTime = be.method_10997() != null ? be.method_10997().method_8510() : 0L;
        // The index passed on is 0 for the sort button and 1 for the swap button, as selected by
        // the caller.
        float press = be.buttonPress(which, worldTime, tickDelta);
        matrices.method_22903();
        matrices.method_22904(0.5, HINGE_Y / 16.0, HINGE_Z / 16.0);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(angle));
        matrices.method_22904(-0.5, -HINGE_Y / 16.0, -HINGE_Z / 16.0);
        // The press offset is applied after the hinge rotation, so the button sinks along the
        // lid's own axis, not straight down.
        matrices.method_22904(0.0, press * BUTTON_PRESS_DEPTH / 16.0, 0.0);
        class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vc.getBuffer(class_4696.method_23683(be.method_11010(), false)),
                be.method_11010(),
                button,
                1.0f, 1.0f, 1.0f, light, overlay);
        matrices.method_22909();
    }

    private int hoveredSlot(CoffreEnderBlockEntity be) {
        // An open-state check on the block keeps slots from being picked while the block is
        // closed.
        if (!be.method_11010().method_11654(CoffreEnderBlock.OPEN)) return -1;
        class_310 mc = class_310.method_1551();
        // Only a block hit on this same block position can select a slot.
        if (!(mc.field_1765 instanceof class_3965 bhr)) return -1;
        if (!bhr.method_17777().equals(be.method_11016())) return -1;
        class_2338 pos = be.method_11016();
        class_243 hit = bhr.method_17784();
        // hits higher than 11 px inside the block select no slot
        if ((hit.field_1351 - pos.method_10264()) * 16.0 > 11.0) return -1;
        class_2350 facing = be.method_11010().method_11654(CoffreEnderBlock.FACING);
        // The hit is turned back to the unrotated frame so that CoffreLayout can test it against
        // the same slot coordinates used for drawing.
        double[] un = CoffreLayout.unrotate(hit.field_1352 - pos.method_10263(), hit.field_1350 - pos.method_10260(), facing);
        return CoffreLayout.slotAt(un[0] * 16.0, un[1] * 16.0);
    }

    /**
     * Three facings get a quarter turn either way or a half turn about the vertical axis; any
     * other value, the default case included, is left unturned.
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
