package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_703;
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
 * launcher's {@code render} and {@code frame} commands print.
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
        begin(what + String.format(Locale.ROOT, " scale(%.3f %.3f %.3f)", scale.x, scale.y, scale.z));
        buffer.method_22918(matrix, x, y, z).method_39415(argb).method_22913(0f, 0f).method_60796(overlay & 0xFFFF,
                overlay >>> 16).method_60803(light).method_22914(0f, 1f, 0f);
        end();
    }

    /** Runs the renderer registered for this block entity's type once, in block-local coordinates. */
    @SuppressWarnings("unchecked")
    public static List<String> renderBlockEntity(class_2586 be, float tickDelta) {
        class_827<class_2586> renderer = class_5616.standinRenderer(be.method_11017());
        if (renderer == null) {
            note("no renderer for " + be.getClass().getSimpleName());
        } else {
            class_4587 matrices = new class_4587();
            renderer.method_3569(be, tickDelta, matrices, provider(), 0xF000F0, class_4608.field_21444);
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

    /** A vertex consumer that writes one line per completed vertex (a vertex is complete at its normal). */
    static final class Recorder implements class_4588 {
        private final class_1921 layer;
        private float x, y, z;
        private int r = 255, g = 255, b = 255, a = 255;
        private float u, v;
        private int overlay, light;
        private boolean open;
        private String what;

        Recorder(class_1921 layer) {
            this.layer = layer;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            flush();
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
            String name = what != null ? what : "vertex uv(" + fmt(u) + " " + fmt(v) + ")";
            LINES.add(String.format(Locale.ROOT, "%s at (%s, %s, %s) colour %02X%02X%02X%02X light %X layer %s",
                    name, fmt(x), fmt(y), fmt(z), a, r, g, b, light, layer));
            r = g = b = a = 255;
        }

        private static String fmt(float f) {
            return String.format(Locale.ROOT, "%.3f", f);
        }
    }
}
