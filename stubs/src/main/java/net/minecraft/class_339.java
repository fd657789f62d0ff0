package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget (class_339): a box on a screen with a message, that can be focused. */
public abstract class class_339 {
    protected int x, y, width, height;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** the message */
    public class_2561 method_25369() {
        return message;
    }

    /** sets focus */
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** is focused */
    public boolean method_25370() {
        return focused;
    }

    /** a key was pressed while this widget is focused; true when handled */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** a character was typed while this widget is focused; true when handled */
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** draws the widget */
    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
