package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's MutableText (class_5250): literal or translatable content, a style and sibling
 * texts appended after it.
 */
public class class_5250 implements class_2561 {
    /** Literal string, or null for a translatable text. */
    private final String literal;
    /** Translation key, or null for a literal text. */
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String s) { return new class_5250(s, null, new Object[0]); }

    static class_5250 translatable(String key, Object[] args) { return new class_5250(null, key, args.clone()); }

    /** The translation key, or null for a literal text. */
    public String translationKey() { return key; }

    /** The translation arguments (texts, strings or numbers); empty for a literal text. */
    public Object[] translationArgs() { return args.clone(); }

    /** This text's own string, without siblings. */
    public String ownString() {
        if (literal != null) return literal;
        String translated = GameLang.translate(key, args);
        if (translated != null) return translated;
        if (args.length == 0) return key;
        StringBuilder sb = new StringBuilder(key).append('[');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]));
        }
        return sb.append(']').toString();
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(ownString());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public class_2583 method_10866() { return style; }

    @Override public List<class_2561> method_10855() { return siblings; }

    /** append(text). */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(string): appends a literal. */
    public class_5250 method_27693(String s) { return method_10852(literal(s)); }

    /** setStyle. */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** styled(op): the style becomes op(style). */
    public class_5250 method_27694(UnaryOperator<class_2583> op) { return method_10862(op.apply(style)); }

    /** copy: a deep copy. */
    public class_5250 method_27661() {
        class_5250 c = new class_5250(literal, key, args);
        c.style = style;
        for (class_2561 s : siblings) c.siblings.add(s instanceof class_5250 m ? m.method_27661() : s);
        return c;
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(t.literal, literal) && Objects.equals(t.key, key)
                && Arrays.deepEquals(t.args, args) && t.style.equals(style) && t.siblings.equals(siblings);
    }

    @Override public int hashCode() { return Objects.hash(literal, key, Arrays.deepHashCode(args), style, siblings); }

    @Override public String toString() { return getString(); }
}
