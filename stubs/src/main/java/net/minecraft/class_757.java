package net.minecraft;

/** Stand-in for Minecraft's GameRenderer (class_757): gives the map renderer. */
public class class_757 {
    private final class_330 mapRenderer = new class_330();

    /** the map renderer */
    public class_330 method_3194() {
        return mapRenderer;
    }
}
