package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_898;
import net.minecraft.class_918;
import net.jaltator.block.TableDeForgeBlock;
import net.jaltator.block.entity.TableDeForgeBlockEntity;

/**
 * Renders the table de forge's inset items and a preview of the craft result.
 *
 * <p>Armor results are shown worn by an invisible ghost armor stand; any other
 * result is drawn as a brightened item hovering above the table.</p>
 */
@Environment(EnvType.CLIENT)
public class TableDeForgeBlockEntityRenderer implements class_827<TableDeForgeBlockEntity> {

    private final class_918 itemRenderer;

    // Item positions in model px.
    private static final float BASE_X = 8, BASE_Y = 13, BASE_Z = 5;
    private static final float BASE_PITCH = 67.5f, BASE_SCALE = 0.7f;
    private static final float SIDE_Y = 15.3f, SIDE_Z = 3, SIDE_PITCH = 67.5f, SIDE_SCALE = 0.3f;
    private static final float TEMPLATE_X = 14, INGREDIENT_X = 2;
    // Result preview, hovering above the table.
    private static final float PREVIEW_X = 8, PREVIEW_Y = 22, PREVIEW_Z = 14.2f;
    private static final float PREVIEW_PITCH = -15, PREVIEW_YAW = 180, PREVIEW_SCALE = 0.65f;
    private static final float HOLO_R = 1.5f, HOLO_G = 1.5f, HOLO_B = 1.5f;

    private static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
    // Placement of the worn-armor preview.
    private static final float ENT_X = 8, ENT_Y = 20, ENT_Z = 14.2f;
    private static final float ENT_SCALE = 0.5f, ENT_SPIN_DEG_PER_TICK = 0.0f;
    // The ghost armor stand: invisible yet renderable, so worn items draw on it.
    private class_1531 previewStand;
    // Lift above each rest plane, and the warm tint reached at full hit pulse.
    private static final float LIFT = 0.25f;
    private static final float WARM_G = 0.55f, WARM_B = 0.30f;

    public TableDeForgeBlockEntityRenderer(class_5614.class_5615 ctx) {
        this.itemRenderer = class_310.method_1551().method_1480();
    }

    @Override
    public void method_3569(TableDeForgeBlockEntity be, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(TableDeForgeBlock.FACING);
        // Every item at this block shares one seed, the position key truncated to int, so their
        // looks stay fixed across frames.
        int seed = (int) be.method_11016().method_10063();
        float pulse = be.getHitPulse(tickDelta);
        matrices.method_22903();
        matrices.method_22904(0.5, 0.5, 0.5);
        // This facing turn wraps every item below, so all positions are given in the unrotated
        // model frame.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5, -0.5, -0.5);

        // Base tool on the inset, warm-tinted by the hit pulse.
        renderItem(be, be.getStack(TableDeForgeBlockEntity.SLOT_BASE), BASE_X, BASE_Y, BASE_Z, BASE_PITCH, 0, BASE_SCALE,
                warmTint(vertexConsumers, pulse), matrices, light, overlay, seed);
        // Template and ingredient on either side.
        renderItem(be, be.getStack(TableDeForgeBlockEntity.SLOT_TEMPLATE), TEMPLATE_X, SIDE_Y, SIDE_Z, SIDE_PITCH, 0, SIDE_SCALE,
                vertexConsumers, matrices, light, overlay, seed);
        renderItem(be, be.getStack(TableDeForgeBlockEntity.SLOT_INGREDIENT), INGREDIENT_X, SIDE_Y, SIDE_Z, SIDE_PITCH, 0, SIDE_SCALE,
                vertexConsumers, matrices, light, overlay, seed);

        // Result preview: armor is worn by the ghost stand; anything else is a
        // brightened item hovering above the table.
        class_1799 result = be.computeResult();
        if (!result.method_7960()) {
            // Without a world there is no stand and slot stays null, so the result falls through
            // to the item preview.
            class_1531 stand = ensureStand(be.method_10997());
            class_1304 slot = stand != null ? stand.method_32326(result) : null;
            // Only armor-type slots go on the stand, and any other slot kind uses the brightened
            // item.
            if (stand != null && slot.method_5925() == class_1304.class_1305.field_6178) {
                renderWornPreview(stand, result, slot, be.method_10997(), tickDelta, matrices,
                        vertexConsumers, light);
            } else {
                // Channel multipliers of 1.5 push the preview brighter than the plainly lit items.
                class_4597 holo = new TintedVertexConsumerProvider(
                        vertexConsumers, HOLO_R, HOLO_G, HOLO_B);
                renderItem(be, result, PREVIEW_X, PREVIEW_Y, PREVIEW_Z, PREVIEW_PITCH,
                        PREVIEW_YAW, PREVIEW_SCALE, holo, matrices, light, overlay, seed);
            }
        }
        matrices.method_22909();
    }

    /**
     * Shows the result worn by the ghost armor stand, with the other armor
     * slots cleared whenever the result changes.
     */
    private void renderWornPreview(class_1531 stand, class_1799 result, class_1304 slot,
                                   class_1937 world, float tickDelta, class_4587 matrices,
                                   class_4597 vc, int light) {
        // Equipment is rewritten only when the worn item no longer matches the result. All four
        // armor slots are cleared first, so an earlier result in another slot doesn't linger.
        if (!class_1799.method_7973(stand.method_6118(slot), result)) {
            for (class_1304 s : ARMOR_SLOTS) stand.method_5673(s, class_1799.field_8037);
            stand.method_5673(slot, result.method_7972());
        }
        matrices.method_22903();
        // This is (8, 20, 14.2) / 16, the ENT_X, ENT_Y, ENT_Z anchor in model px.
        matrices.method_22904(ENT_X / 16.0, ENT_Y / 16.0, ENT_Z / 16.0);
        matrices.method_22905(ENT_SCALE, ENT_SCALE, ENT_SCALE);
        // The yaw and the drop below come after the 0.5 scale, so stackHeight is in stand units. A
        // head slot at 1.6 drops 0.8 blocks.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(PREVIEW_YAW));
        // Lower the stand so the worn slot sits at the anchor point.
        matrices.method_46416(0, -stackHeight(slot), 0);
        class_898 manager = class_310.method_1551().method_1561();
        // Draw the stand without a shadow.
        manager.method_3948(false);
        manager.method_3954(stand, 0, 0, 0, 0, tickDelta, matrices, vc, light);
        // Shadows are turned back on right away because the setting belongs to the client-wide
        // manager that draws every other entity.
        manager.method_3948(true);
        matrices.method_22909();
    }

    /** A lazily-created, invisible ghost armor stand tied to this world. */
    private class_1531 ensureStand(class_1937 world) {
        if (world == null) return null;
        // The stand is rebuilt whenever the world changes, so it never belongs to a previous
        // world.
        if (previewStand == null || previewStand.method_37908() != world) {
            previewStand = new class_1531(world, 0, 0, 0);
            previewStand.method_5648(true);  // model never drawn; items still are
            previewStand.method_5803(true);
            previewStand.method_5875(true);  // never falls
        }
        return previewStand;
    }

    /** How far up the stand's body a slot sits, in blocks. */
    private static float stackHeight(class_1304 slot) {
        // Heights are in stand blocks before scaling, and any non-armor slot falls back to 1.0.
        return switch (slot) {
            case field_6169 -> 1.6f;
            case field_6174 -> 1.15f;
            case field_6172 -> 0.75f;
            case field_6166 -> 0.2f;
            default -> 1.0f;
        };
    }

    private void renderItem(TableDeForgeBlockEntity be, class_1799 stack,
                            float x, float y, float z, float pitch, float yaw, float scale,
                            class_4597 out, class_4587 matrices, int light, int overlay, int seed) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        // A quarter pixel above its rest plane so the item can't z-fight the table.
        matrices.method_22904(x / 16.0, (y + LIFT) / 16.0, z / 16.0);
        // Yaw comes before pitch, so the pitch tilts about the already-turned X axis. Zero angles
        // skip their rotation.
        if (yaw != 0) matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        if (pitch != 0) matrices.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        matrices.method_22905(scale, scale, scale);
        itemRenderer.method_23178(stack, class_811.field_4319, light, overlay, matrices, out, be.method_10997(), seed);
        matrices.method_22909();
    }

    /** Tints the base tool by the current hit pulse, fading to neutral as it settles. */
    private static class_4597 warmTint(class_4597 vc, float pulse) {
        // At pulse 0 or below the consumer passes through unwrapped. At pulse 1 the tint is (1,
        // 0.55, 0.30), and at 0.5 it is (1, 0.775, 0.65).
        if (pulse <= 0f) return vc;
        return new TintedVertexConsumerProvider(vc, 1f,
                class_3532.method_16439(pulse, 1f, WARM_G), class_3532.method_16439(pulse, 1f, WARM_B));
    }

    /**
     * This is the same facing-to-yaw table as the other renderers, and unlisted facings stay at 0
     * degrees.
     */
    private static float rotationFor(class_2350 dir) {
        return switch (dir) {
            case field_11034 -> -90.0f;
            case field_11035 -> 180.0f;
            case field_11039 -> 90.0f;
            default -> 0.0f;
        };
    }
}
