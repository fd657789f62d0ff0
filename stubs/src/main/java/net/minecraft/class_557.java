package net.minecraft;

import java.util.Locale;

import standin.RenderLog;

/** Stand-in for Minecraft's BookModel (class_557): keeps the page pose and records the book when drawn. */
public class class_557 {
    private final class_630 root;
    private float pageTurn, leftFlip, rightFlip, open;

    public class_557(class_630 root) {
        this.root = root;
    }

    /** sets the pose: page turn amount, left and right page flip, and how far the book is open */
    public void method_17073(float pageTurnAmount, float leftFlipAmount, float rightFlipAmount, float openAmount) {
        this.pageTurn = pageTurnAmount;
        this.leftFlip = leftFlipAmount;
        this.rightFlip = rightFlipAmount;
        this.open = openAmount;
    }

    /** draws the book at the matrix origin in the given colour (ARGB) */
    public void method_24184(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        String what = String.format(Locale.ROOT, "book %s turn %.2f flip %.2f/%.2f open %.2f",
                root, pageTurn, leftFlip, rightFlip, open);
        RenderLog.anchor(what, vertices, matrices.method_23760().method_23761(), 0f, 0f, 0f, color, light, overlay);
    }
}
