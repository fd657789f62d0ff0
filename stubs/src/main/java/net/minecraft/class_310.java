package net.minecraft;

import standin.Game;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world, crosshair target, options
 * (use/attack keys), open screen, and its renderers and model manager.
 */
public class class_310 {
    /** Screen size the stand-in opens screens at. */
    private static final int SCREEN_WIDTH = 320, SCREEN_HEIGHT = 240;

    /** the client player */
    public class_746 field_1724;
    /** the client world */
    public class_638 field_1687;
    /** what the crosshair is on */
    public class_239 field_1765;
    /** the open screen, or null */
    public class_437 field_1755;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** the font */
    public final class_327 field_1772 = new class_327();
    /** game renderer */
    public final class_757 field_1773 = new class_757();
    /** particle manager */
    public final class_702 field_1713 = new class_702();

    private final class_918 itemRenderer = new class_918();
    private final class_1092 modelManager = new class_1092();
    private final class_776 blockRenderManager = new class_776();
    private final class_898 entityRenderDispatcher = new class_898();

    /** the client ({@code Game.client}, made on first use) */
    public static class_310 method_1551() {
        if (Game.client == null) Game.client = new class_310();
        return Game.client;
    }

    /** item renderer */
    public class_918 method_1480() {
        return itemRenderer;
    }

    /** baked model manager */
    public class_1092 method_1554() {
        return modelManager;
    }

    /** block render manager */
    public class_776 method_1541() {
        return blockRenderManager;
    }

    /** entity render dispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** opens a screen (null closes the open one) */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, SCREEN_WIDTH, SCREEN_HEIGHT);
            Game.event("screen open " + screen.getClass().getSimpleName());
        } else {
            Game.event("screen closed");
        }
    }

    /** runs a task on the client thread: the stand-in has one thread, so it runs now */
    public void execute(Runnable task) {
        task.run();
    }
}
