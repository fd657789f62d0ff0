/*
 * Errors are IllegalArgumentException here, unlike the game's CommandSyntaxException; a list that
 * mixes element types fails instead with class_2499's UnsupportedOperationException.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's StringNbtReader (class_2522): parses SNBT, the text form {@code toString()} prints
 * (also what the launcher's {@code setblock ... nbt <snbt>} takes). Numbers take the suffixes b s L f d;
 * a plain integer is an int, a plain decimal a double; true/false are bytes; {@code [I;...]} is an int array.
 */
public final class class_2522 {
    private final String s;
    private int i;

    private class_2522(String s) { this.s = s; }

    /** parse(snbt): a compound; IllegalArgumentException on bad input. */
    public static class_2487 method_10718(String snbt) {
        class_2522 r = new class_2522(snbt);
        r.skip();
        class_2487 c = r.compound();
        r.skip();
        if (r.i != r.s.length()) throw r.error("Trailing data");
        return c;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at position " + i + ": " + s);
    }

    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private void expect(char c) {
        skip();
        if (i >= s.length() || s.charAt(i) != c) throw error("Expected '" + c + "'");
        i++;
    }

    private boolean peek(char c) {
        skip();
        return i < s.length() && s.charAt(i) == c;
    }

    private class_2487 compound() {
        expect('{');
        class_2487 c = new class_2487();
        if (peek('}')) { i++; return c; }
        while (true) {
            skip();
            String key = peek('"') || peek('\'') ? quoted() : word();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            c.method_10566(key, value());
            if (peek(',')) { i++; continue; }
            expect('}');
            return c;
        }
    }

    private class_2520 value() {
        skip();
        if (peek('{')) return compound();
        if (peek('[')) return list();
        if (peek('"') || peek('\'')) return new class_2519(quoted());
        String w = word();
        if (w.isEmpty()) throw error("Expected value");
        return scalar(w);
    }

    private class_2520 list() {
        expect('[');
        // Only int arrays are read here; the game also parses [B; and [L; arrays, which fail to
        // parse in this stub.
        if (s.startsWith("I;", i)) {
            i += 2;
            List<Integer> ints = new ArrayList<>();
            if (!peek(']')) {
                do {
                    if (peek(',')) i++;
                    skip();
                    ints.add(Integer.parseInt(word()));
                } while (peek(','));
            }
            expect(']');
            return new class_2495(ints.stream().mapToInt(Integer::intValue).toArray());
        }
        class_2499 l = new class_2499();
        if (peek(']')) { i++; return l; }
        while (true) {
            l.add(value());
            if (peek(',')) { i++; continue; }
            expect(']');
            return l;
        }
    }

    /**
     * Non-ASCII letters count as word characters here; the game allows only ASCII letters, digits
     * and _-.+ in unquoted text.
     */
    private String word() {
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "._+-".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }

    private String quoted() {
        char q = s.charAt(i++);
        StringBuilder sb = new StringBuilder();
        while (i < s.length() && s.charAt(i) != q) {
            char c = s.charAt(i++);
            if (c == '\\' && i < s.length()) c = s.charAt(i++);
            sb.append(c);
        }
        if (i >= s.length()) throw error("Unclosed string");
        i++;
        return sb.toString();
    }

    private static class_2520 scalar(String w) {
        try {
            char last = Character.toLowerCase(w.charAt(w.length() - 1));
            String body = w.substring(0, w.length() - 1);
            if (w.matches("[-+]?[0-9]+[bB]")) return new class_2481(Byte.parseByte(body));
            if (w.matches("[-+]?[0-9]+[sS]")) return new class_2516(Short.parseShort(body));
            if (w.matches("[-+]?[0-9]+[lL]")) return new class_2503(Long.parseLong(body));
            if (w.matches("[-+]?[0-9]+")) return new class_2497(Integer.parseInt(w));
            // Java's parser takes the rest of the word, so NaNf becomes a float here, while the
            // game reads it as a string.
            if (last == 'f' && w.length() > 1) return new class_2494(Float.parseFloat(body));
            if (last == 'd' && w.length() > 1) return new class_2489(Double.parseDouble(body));
            if (w.matches("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][-+]?[0-9]+)?")) return new class_2489(Double.parseDouble(w));
        } catch (NumberFormatException ignored) {
            // not a number: a plain string
        }
        if (w.equals("true")) return new class_2481((byte) 1);
        if (w.equals("false")) return new class_2481((byte) 0);
        return new class_2519(w);
    }
}
