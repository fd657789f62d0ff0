package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import standin.RenderLog;

/**
 * Stand-in for Minecraft's TextRenderer (class_327): a fixed-width font (every character 6 px wide, lines 9 px
 * high) that wraps text and records each drawn line ({@link RenderLog}).
 */
public class class_327 {
    /** width of one character, in font pixels */
    static final int CHAR_WIDTH = 6;

    /** font height */
    public final int field_2000 = 9;

    /**
     * wraps a text into lines at most {@code width} px wide, breaking at spaces where possible; each character keeps the
     * font of its part of the text
     */
    public List<class_5481> method_1728(class_2561 text, int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH);
        StringBuilder chars = new StringBuilder();
        List<class_2960> fonts = new ArrayList<>();
        flatten(text, DEFAULT_FONT, chars, fonts);
        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        String all = chars.toString();
        for (String paragraph : all.split("\n", -1)) {
            int from = start, end = start + paragraph.length();
            while (end - from > perLine) {
                int cut = all.lastIndexOf(' ', from + perLine);
                if (cut <= from) cut = from + perLine;
                lines.add(new Line(all.substring(from, cut), fonts.subList(from, cut)));
                from = cut;
                while (from < end && all.charAt(from) == ' ') from++;
            }
            lines.add(new Line(all.substring(from, end), fonts.subList(from, end)));
            start = end + 1;
        }
        return lines;
    }

    private static final class_2960 DEFAULT_FONT = class_2960.method_60655("minecraft", "default");

    /** the characters of a text and its siblings, each with its font (a part with no font of its own inherits) */
    private static void flatten(class_2561 text, class_2960 inherited, StringBuilder chars, List<class_2960> fonts) {
        class_2960 font = text.method_10866().method_27708();
        if (font.equals(DEFAULT_FONT)) font = inherited;
        String own = text instanceof class_5250 mutable ? mutable.ownString() : text.getString();
        chars.append(own);
        for (int i = 0; i < own.length(); i++) fonts.add(font);
        if (text instanceof class_5250) {
            for (class_2561 sibling : text.method_10855()) flatten(sibling, font, chars, fonts);
        }
    }

    /** width of a line, in font pixels */
    public int method_30880(class_5481 text) {
        return string(text).length() * CHAR_WIDTH;
    }

    /**
     * Draws one line with its top-left corner at (x, y) in the matrix's space: records the string there with its
     * colour (opaque when the alpha byte is 0, as the game does) and light; a run of characters in another font than
     * the default is shown as {@code <font:characters>}. Returns the x after the line.
     */
    public int method_22942(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        String s = string(text);
        String shown = text instanceof Line line ? line.marked() : s;
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        RenderLog.anchor("text \"" + shown + "\"" + (shadow ? " shadow" : ""),
                vertexConsumers.getBuffer(class_1921.method_23028(DEFAULT_FONT)),
                matrix, x, y, 0f, argb, light, class_4608.field_21444);
        return (int) x + s.length() * CHAR_WIDTH;
    }

    /** one line of plain characters */
    static class_5481 line(String text) {
        return new Line(text, java.util.Collections.nCopies(text.length(), DEFAULT_FONT));
    }

    /** the characters of a line */
    static String string(class_5481 text) {
        return text.asString();
    }

    /** One wrapped line: its characters and the font of each. */
    private record Line(String text, List<class_2960> fonts) implements class_5481 {
        @Override
        public String asString() {
            return text;
        }

        /** the characters, with each run in a non-default font shown as {@code <font path:run>} */
        String marked() {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < text.length(); ) {
                class_2960 font = fonts.get(i);
                int j = i;
                while (j < text.length() && fonts.get(j).equals(font)) j++;
                if (font.equals(DEFAULT_FONT)) out.append(text, i, j);
                else out.append('<').append(font.method_12832()).append(':').append(text, i, j).append('>');
                i = j;
            }
            return out.toString();
        }
    }

    /** Stand-in for TextRenderer.TextLayerType (class_327.class_6415): how text is layered against the world. */
    public enum class_6415 {
        /** normal */
        field_33993
    }
}
