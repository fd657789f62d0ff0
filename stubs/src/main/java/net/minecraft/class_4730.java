package net.minecraft;

import java.util.function.Function;

/** Stand-in for Minecraft's SpriteIdentifier (class_4730): an atlas and a texture in it. */
public class class_4730 {
    private final class_2960 atlas;
    private final class_2960 texture;

    public class_4730(class_2960 atlas, class_2960 texture) {
        this.atlas = atlas;
        this.texture = texture;
    }

    /** the vertex consumer for this sprite, in the layer {@code layerFactory} makes for the atlas */
    public class_4588 method_24145(class_4597 vertexConsumers, Function<class_2960, class_1921> layerFactory) {
        return vertexConsumers.getBuffer(layerFactory.apply(atlas));
    }

    @Override
    public String toString() {
        return texture.toString();
    }
}
