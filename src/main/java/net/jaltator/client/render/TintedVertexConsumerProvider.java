/*
 * Wraps another class_4597 so that every buffer it hands out scales the red, green and blue of
 * each vertex colour by fixed factors, capped at 255. Alpha passes through unchanged, and so does
 * every other forwarded vertex attribute. getBuffer asks the delegate for the real buffer on each
 * call and returns a thin forwarding wrapper around it.
 */
package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

/**
 * Enveloppe un fournisseur de tampons : chaque couleur de sommet est multipliée par (r, g, b),
 * bornée à 255, ce qui teinte l'objet dessiné sans toucher au reste.
 */
@Environment(EnvType.CLIENT)
public class TintedVertexConsumerProvider implements class_4597 {

    private final class_4597 delegate;
    /**
     * Per-channel multipliers applied to every colour call; 1 leaves that channel as the caller
     * sent it.
     */
    private final float r;
    private final float g;
    private final float b;

    public TintedVertexConsumerProvider(class_4597 delegate, float r, float g, float b) {
        this.delegate = delegate;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public class_4588 getBuffer(class_1921 layer) {
        // The real buffer for this layer comes from the delegate; the wrapper only changes what is
        // written to it.
        class_4588 inner = delegate.getBuffer(layer);
        // Each method forwards to inner but returns this wrapper, not inner, so chained vertex
        // calls keep passing through the tint.
        return new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                inner.method_22912(x, y, z);
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                // Only the three colour channels go through tint; alpha is forwarded exactly as
                // given.
                inner.method_1336(tint(red, r), tint(green, g), tint(blue, b), alpha);
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                inner.method_22913(u, v);
                return this;
            }

            @Override
            public class_4588 method_60796(int u, int v) {
                inner.method_60796(u, v);
                return this;
            }

            @Override
            public class_4588 method_22921(int u, int v) {
                inner.method_22921(u, v);
                return this;
            }

            @Override
            public class_4588 method_22914(float x, float y, float z) {
                inner.method_22914(x, y, z);
                return this;
            }
        };
    }

    private static int tint(int channel, float factor) {
        // Rounds channel times factor and caps at 255. For example, 200 × 1.5 = 300 becomes 255,
        // while 100 × 0.5 = 50.
        return Math.min(255, Math.round(channel * factor));
    }
}
