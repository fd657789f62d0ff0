package net.minecraft;

/** Stand-in for Minecraft's Sprite (class_1058): a texture on an atlas, known by its id. */
public final class class_1058 {
    private final class_2960 id;

    public class_1058(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
