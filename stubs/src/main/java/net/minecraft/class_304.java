package net.minecraft;

/** Stand-in for Minecraft's KeyBinding (class_304): a named key whose pressed state the launcher sets. */
public class class_304 {
    private final String translationKey;
    private boolean pressed;

    public class_304(String translationKey) {
        this.translationKey = translationKey;
    }

    /** is pressed */
    public boolean method_1434() {
        return pressed;
    }

    /** sets the pressed state (the launcher's input) */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public String toString() {
        return translationKey + (pressed ? " (down)" : "");
    }
}
