package net.jaltator.client.render;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5481;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.joml.Matrix4f;

/**
 * Draws a page's stack items and rich text into the book model's slots.
 *
 * <p>Positions are in MODEL units; matrices are in block units, so everything
 * is /16.</p>
 */
@Environment(EnvType.CLIENT)
public final class PageRenderer {

    private final class_918 itemRenderer;
    private final class_327 textRenderer;
    private final float margin;
    private final float lift;
    private final float textYaw;
    private final float iconYaw;
    private final float textScale;

    public PageRenderer(class_918 itemRenderer, class_327 textRenderer,
                        float margin, float lift, float textYaw, float iconYaw, float textScale) {
        this.itemRenderer = itemRenderer;
        this.textRenderer = textRenderer;
        this.margin = margin;
        this.lift = lift;
        this.textYaw = textYaw;
        this.iconYaw = iconYaw;
        this.textScale = textScale;
    }

    /** Draws {@code stack} centered in {@code slot} ([x0,z0,x1,z1] model units). */
    public void drawItem(class_1799 stack, float[] slot, float pageY, class_4587 m,
                         class_4597 vc, int light, int overlay, class_1937 world) {
        if (stack.method_7960()) {
            return;
        }
        // For example, slot [2, 3, 10, 7] centers at (6, 5). With margin 0.8 the item spans 0.8 ×
        // min(8, 4) = 3.2 px, which is a scale of 0.2.
        float cx = (slot[0] + slot[2]) * 0.5f;
        float cz = (slot[1] + slot[3]) * 0.5f;
        float size = Math.min(slot[2] - slot[0], slot[3] - slot[1]) * margin;
        m.method_22903();
        m.method_22904(cx / 16.0, (pageY + lift) / 16.0, cz / 16.0);
        // Spin by iconYaw about up, then lay the item flat over the page.
        m.method_22907(class_7833.field_40716.rotationDegrees(iconYaw));
        m.method_22907(class_7833.field_40714.rotationDegrees(-90.0f));
        float s = size / 16.0f;
        m.method_22905(s, s, s);
        // Seed 0 gives the item the same look on every page.
        itemRenderer.method_23178(stack, class_811.field_4319, light, overlay,
                m, vc, world, 0);
        m.method_22909();
    }

    /** Draws {@code text}, word-wrapped to the slot, in {@code color}. */
    public void drawText(class_2561 text, float[] slot, float pageY, int color, class_4587 m,
                         class_4597 vc, int light) {
        // Empty text draws nothing, and drawLines never gets an empty line list.
        if (text.getString().isEmpty()) {
            return;
        }
        float cx = (slot[0] + slot[2]) * 0.5f;
        float cz = (slot[1] + slot[3]) * 0.5f;
        float slotWpx = (slot[2] - slot[0]) * margin;
        // Wrap width in font pixels at the given text scale.
        int maxWidth = Math.max(1, Math.round(slotWpx / (textScale * 16.0f)));
        // The clamp to 1 keeps a tiny slot from asking for zero width. For example, 7.2 px of slot
        // at textScale 0.01 wraps at 7.2 / 0.16 = 45 font pixels.
        List<class_5481> lines = textRenderer.method_1728(text, maxWidth);

        // Draw the block twice, tipped either way about X.
        drawLines(lines, cx, cz, pageY, color, 90.0f, m, vc, light);
        // The two tips face opposite ways, so the text shows from either side of the page plane.
        drawLines(lines, cx, cz, pageY, color, -90.0f, m, vc, light);
    }

    private void drawLines(List<class_5481> lines, float cx, float cz, float pageY,
                           int color, float xRot, class_4587 m, class_4597 vc,
                           int light) {
        // Text sits 0.05 px higher than items at the same lift, so it stays above them.
        m.method_22903();
        // Sit just above the page (+y), tip by xRot, then yaw to the page
        // direction, and center the wrapped block.
        m.method_22904(cx / 16.0, (pageY + lift + 0.05f) / 16.0, cz / 16.0);
        m.method_22907(class_7833.field_40714.rotationDegrees(xRot));
        m.method_22907(class_7833.field_40716.rotationDegrees(textYaw));
        // The negative Y scale flips the font's downward line axis onto the tipped page.
        m.method_22905(textScale, -textScale, textScale);
        // The matrix is captured once, since the loop adds no further transforms.
        Matrix4f mat = m.method_23760().method_23761();
        int fh = textRenderer.field_2000;
        float totalH = lines.size() * fh;
        for (int i = 0; i < lines.size(); i++) {
            class_5481 line = lines.get(i);
            float w = textRenderer.method_30880(line);
            // Lines are centered on the slot. Three lines at font height 9 give a totalH of 27, so
            // the first line starts at y = -13.5, and each line is centered on x by -w / 2.
            float y = -totalH / 2.0f + i * fh;
            textRenderer.method_22942(line, -w / 2.0f, y, color, false, mat, vc,
                    class_327.class_6415.field_33993, 0, light);
        }
        m.method_22909();
    }
}
