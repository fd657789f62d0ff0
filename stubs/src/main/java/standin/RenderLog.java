package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_703;
import net.minecraft.class_765;
import net.minecraft.class_2586;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5616;
import net.minecraft.class_827;

/**
 * What the stand-in client "drew" (host side, not Minecraft API). Nothing is rasterised: every vertex that reaches a
 * recording vertex consumer becomes one line (what was drawn, its position after the matrix, colour, light), which the
 * launcher's {@code render} and {@code frame} commands print. A named object's line also gives the matrix's scale and
 * its turn (Euler angles about X, Y, Z in degrees, applied Y then X then Z).
 *
 * <p>Renderers that draw a whole object (item, block model, text, book, entity, map) first name it with
 * {@link #begin(String)}, emit one anchor vertex through the vertex consumer they were given (so wrappers such as a
 * tinting provider still act on its colour), then call {@link #end()}.
 */
public final class RenderLog {
    private RenderLog() {}

    private static final List<String> LINES = new ArrayList<>();
    /** The name of the object being drawn, or null for raw vertices. */
    private static String current;
    /** Recorders handed out since the last drain; a vertex not followed by another one is completed at drain. */
    private static final List<Recorder> OPEN = new ArrayList<>();

    /** Names the object whose vertices follow. */
    public static void begin(String what) {
        current = what;
    }

    public static void end() {
        current = null;
    }

    /** Adds a free line (e.g. "shadows off"). */
    public static void note(String line) {
        flushAll();
        LINES.add(line);
    }

    /** Every line since the last {@link #drain()} (vertices still open are completed first). */
    public static List<String> drain() {
        for (Recorder r : OPEN) r.flush();
        OPEN.clear();
        List<String> out = new ArrayList<>(LINES);
        LINES.clear();
        return out;
    }

    /** A vertex consumer provider whose buffers record into this log. */
    public static class_4597 provider() {
        return layer -> {
            Recorder r = new Recorder(layer);
            OPEN.add(r);
            return r;
        };
    }

    /**
     * Emits one anchor vertex for a named object: the local point (x, y, z) through {@code matrix}, with the colour
     * (ARGB), light and overlay. The line also carries the matrix's scale along each axis.
     */
    public static void anchor(String what, class_4588 buffer, Matrix4f matrix, float x, float y, float z,
                              int argb, int light, int overlay) {
        Vector3f scale = matrix.getScale(new Vector3f());
        Matrix3f turn = matrix.get3x3(new Matrix3f());
        if (matrix.determinant3x3() < 0) { // mirrored (text flips Y): read the turn without the flip
            turn.scale(1f, -1f, 1f);
            scale.y = -scale.y;
        }
        for (int i = 0; i < 3; i++) turn.setColumn(i, turn.getColumn(i, new Vector3f()).normalize());
        // turn = rotY(ry) * rotX(rx) * rotZ(rz); JOML's mCR is column C, row R
        float rx = (float) Math.asin(Math.max(-1f, Math.min(1f, -turn.m21))), ry, rz;
        if (Math.abs(turn.m21) < 0.9999f) {
            ry = (float) Math.atan2(turn.m20, turn.m22);
            rz = (float) Math.atan2(turn.m01, turn.m11);
        } else { // X at ±90°: Y and Z turn about the same axis; all of it is put on Y
            ry = (float) Math.atan2(-turn.m02, turn.m00);
            rz = 0f;
        }
        begin(what + String.format(Locale.ROOT, " scale(%.3f %.3f %.3f) rot(%.1f %.1f %.1f)", scale.x, scale.y,
                scale.z, deg(rx), deg(ry), deg(rz)));
        buffer.method_22918(matrix, x, y, z).method_39415(argb).method_22913(0f, 0f).method_60796(overlay & 0xFFFF,
                overlay >>> 16).method_60803(light).method_22914(0f, 1f, 0f);
        end();
    }

    /** degrees, with -0 shown as 0 */
    private static float deg(float radians) {
        float d = Math.round((float) Math.toDegrees(radians) * 10f) / 10f;
        return d == 0f ? 0f : d;
    }

    /** The light a block entity is drawn with: the stand-in has no light engine (block light 0, full sky light). */
    public static final int WORLD_LIGHT = class_765.method_23687(0, 15);

    /** Runs the renderer registered for this block entity's type once, in block-local coordinates. */
    @SuppressWarnings("unchecked")
    public static List<String> renderBlockEntity(class_2586 be, float tickDelta) {
        class_827<class_2586> renderer = class_5616.standinRenderer(be.method_11017());
        if (renderer == null) {
            note("no renderer for " + be.getClass().getSimpleName());
        } else {
            class_4587 matrices = new class_4587();
            renderer.method_3569(be, tickDelta, matrices, provider(), WORLD_LIGHT, class_4608.field_21444);
        }
        return drain();
    }

    /**
     * Runs the world render events once (camera at the world origin, so positions are world coordinates), then lists
     * the client's live particles.
     */
    public static List<String> renderFrame() {
        class_4587 matrices = new class_4587();
        class_4597 consumers = provider();
        class_4184 camera = new class_4184(new class_243(0, 0, 0));
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            @Override
            public class_4587 matrixStack() {
                return matrices;
            }

            @Override
            public class_4184 camera() {
                return camera;
            }

            @Override
            public class_4597 consumers() {
                return consumers;
            }
        });
        for (class_703 particle : class_310.method_1551().field_1713.standinParticles()) note("particle " + particle);
        return drain();
    }

    /** Completes the pending vertices of every recorder, so lines keep the order things were drawn in. */
    private static void flushAll() {
        for (Recorder r : OPEN) r.flush();
    }

    /**
     * A vertex consumer that records what reaches it. A named object's anchor vertex becomes one line; raw vertices
     * (a renderer's own quads) are grouped four by four into one "quad" line with their corners. A vertex is complete
     * at its normal, or when the next one starts anywhere.
     */
    static final class Recorder implements class_4588 {
        private final class_1921 layer;
        private float x, y, z;
        private int r = 255, g = 255, b = 255, a = 255;
        private float u, v;
        private int overlay, light;
        private boolean open;
        private String what;
        /** corners of the raw quad being built */
        private final List<String> corners = new ArrayList<>();

        Recorder(class_1921 layer) {
            this.layer = layer;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            flushAll();
            this.x = x;
            this.y = y;
            this.z = z;
            this.open = true;
            this.what = current;
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            r = red; g = green; b = blue; a = alpha;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            overlay = u | (v << 16);
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            light = u | (v << 16);
            return this;
        }

        @Override
        public class_4588 method_22914(float nx, float ny, float nz) {
            flush();
            return this;
        }

        void flush() {
            if (!open) return;
            open = false;
            String tail = String.format(Locale.ROOT, "colour %02X%02X%02X%02X light %X layer %s", a, r, g, b, light,
                    layer);
            if (what != null) {
                LINES.add(String.format(Locale.ROOT, "%s at (%s, %s, %s) %s", what, fmt(x), fmt(y), fmt(z), tail));
            } else {
                corners.add("(" + fmt(x) + ", " + fmt(y) + ", " + fmt(z) + ") uv(" + fmt(u) + " " + fmt(v) + ")");
                if (corners.size() == 4) {
                    LINES.add("quad " + String.join(" ", corners) + " " + tail);
                    corners.clear();
                }
            }
            r = g = b = a = 255;
        }

        private static String fmt(float f) {
            return String.format(Locale.ROOT, "%.3f", f);
        }
    }
}
