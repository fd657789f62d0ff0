package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.RenderLog;

/**
 * Stand-in for Minecraft's Screen (class_437): a titled screen that holds widgets, one of them focused; keys and
 * typed characters go to the focused widget, Escape closes the screen.
 */
public class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** the client */
    protected class_310 field_22787;
    /** the font */
    protected class_327 field_22793;
    /** size */
    public int field_22789, field_22790;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** opens the screen at a size: clears its widgets and builds them again ({@link #method_25426()}) */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    /** builds the widgets */
    protected void method_25426() {
    }

    /** adds a widget that is drawn and can take input */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** focuses a widget first */
    protected void method_48265(class_339 widget) {
        if (focused != null) focused.method_25365(false);
        focused = widget;
        if (widget != null) widget.method_25365(true);
    }

    /** closes this screen */
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(null);
    }

    /** a key press: Escape closes, Tab moves the focus, anything else goes to the focused widget */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        if (keyCode == 258 && !children.isEmpty()) {
            int next = (children.indexOf(focused) + 1) % children.size();
            method_48265(children.get(next));
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /** a typed character goes to the focused widget */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** draws the title line and every widget */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        RenderLog.note("screen " + getClass().getSimpleName() + " \"" + field_22785.getString() + "\"");
        for (class_339 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    /** Stand-in helper for the launcher: the widgets, in the order they were added. */
    public List<class_339> standinWidgets() {
        return Collections.unmodifiableList(children);
    }
}
