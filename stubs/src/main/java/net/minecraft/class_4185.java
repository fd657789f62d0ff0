package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget (class_4185): a labelled button that runs an action when pressed. */
public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** starts building a button */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** presses the button */
    public void method_25306() {
        onPress.onPress(this);
    }

    /** enter, keypad enter and space press a focused button */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (method_25370() && (keyCode == 257 || keyCode == 335 || keyCode == 32)) {
            method_25306();
            return true;
        }
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget("button", method_25369().getString(), x, y, width, height, method_25370());
    }

    /** Stand-in for ButtonWidget.PressAction (class_4185.class_4241). */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Stand-in for ButtonWidget.Builder (class_4185.class_7840). */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** position and size */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** builds the button */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
