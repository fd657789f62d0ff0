package net.minecraft;

/** Stand-in for Minecraft's TextFieldWidget (class_342): an editable one-line text with a cursor. */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    /** sets the maximum length, cutting the current text to it */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text.substring(0, maxLength));
    }

    /** sets the text (cut to the maximum length), cursor at the end */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursor = this.text.length();
    }

    /** the text */
    public String method_1882() {
        return text;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || chr < 32 || chr == 127 || chr == '\u00a7') return false;
        if (text.length() < maxLength) {
            text = text.substring(0, cursor) + chr + text.substring(cursor);
            cursor++;
        }
        return true;
    }

    /** backspace, delete, left, right, home and end edit or move the cursor */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370()) return false;
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                }
            }
            case 261 -> {
                if (cursor < text.length()) text = text.substring(0, cursor) + text.substring(cursor + 1);
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        String shown = method_25370() ? text.substring(0, cursor) + "|" + text.substring(cursor) : text;
        context.widget("textfield", shown, x, y, width, height, method_25370());
    }
}
