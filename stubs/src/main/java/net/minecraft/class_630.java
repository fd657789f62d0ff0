package net.minecraft;

/** Stand-in for Minecraft's ModelPart (class_630): the root part of an entity model layer, known by its layer. */
public final class class_630 {
    private final class_5601 layer;

    public class_630(class_5601 layer) {
        this.layer = layer;
    }

    @Override
    public String toString() {
        return String.valueOf(layer);
    }
}
