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

    /** wraps a text into lines at most {@code width} px wide, breaking at spaces where possible */
    public List<class_5481> method_1728(class_2561 text, int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                if (cut <= 0) cut = perLine;
                lines.add(new Line(rest.substring(0, cut)));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(new Line(rest));
        }
        return lines;
    }

    /** width of a line, in font pixels */
    public int method_30880(class_5481 text) {
        return string(text).length() * CHAR_WIDTH;
    }

    /**
     * Draws one line with its top-left corner at (x, y) in the matrix's space: records the string there with its
     * colour (opaque when the alpha byte is 0, as the game does) and light. Returns the x after the line.
     */
    public int method_22942(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        String s = string(text);
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        RenderLog.anchor("text \"" + s + "\"" + (shadow ? " shadow" : ""),
                vertexConsumers.getBuffer(class_1921.method_23028(class_2960.method_60655("minecraft", "default"))),
                matrix, x, y, 0f, argb, light, class_4608.field_21444);
        return (int) x + s.length() * CHAR_WIDTH;
    }

    /** one line of plain characters */
    static class_5481 line(String text) {
        return new Line(text);
    }

    /** the characters of a line */
    static String string(class_5481 text) {
        return text.asString();
    }

    /** One wrapped line of plain characters. */
    private record Line(String text) implements class_5481 {
        @Override
        public String asString() {
            return text;
        }
    }

    /** Stand-in for TextRenderer.TextLayerType (class_327.class_6415): how text is layered against the world. */
    public enum class_6415 {
        /** normal */
        field_33993
    }
}
