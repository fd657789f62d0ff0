package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's VertexConsumer (class_4588): receives vertices one attribute at a time. The stand-in's
 * consumers record what they receive ({@code standin.RenderLog}).
 */
public interface class_4588 {
    /** starts a vertex at a position already in world/view space */
    class_4588 method_22912(float x, float y, float z);

    /** colour, 0..255 each */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** texture coordinates */
    class_4588 method_22913(float u, float v);

    /** overlay coordinates */
    class_4588 method_60796(int u, int v);

    /** light coordinates (block, sky) */
    class_4588 method_22921(int u, int v);

    /** normal */
    class_4588 method_22914(float x, float y, float z);

    /** starts a vertex at a local position transformed by {@code matrix} */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    /** colour as packed ARGB */
    default class_4588 method_39415(int argb) {
        return method_1336((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >>> 24) & 0xFF);
    }

    /** packed light */
    default class_4588 method_60803(int light) {
        return method_22921(light & 0xFFFF, (light >>> 16) & 0xFFFF);
    }
}
