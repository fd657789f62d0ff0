package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in helper (not a Minecraft class): the game's en_us language, which a translatable text ({@link class_5250})
 * reads. The table is {@code assets/minecraft/lang/en_us.json} on the classpath (the vanilla keys the mod shows), then
 * {@code assets/<id>/lang/en_us.json} of each mod whose {@code fabric.mod.json} is on the classpath, when present.
 */
final class GameLang {
    private GameLang() {}

    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%d])");
    private static Map<String, String> table;

    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        Map<String, String> t = new HashMap<>();
        ClassLoader cl = GameLang.class.getClassLoader();
        read(cl, "assets/minecraft/lang/en_us.json", t);
        try {
            for (Enumeration<URL> mods = cl.getResources("fabric.mod.json"); mods.hasMoreElements(); ) {
                Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"").matcher(text(mods.nextElement().openStream()));
                if (id.find()) read(cl, "assets/" + id.group(1) + "/lang/en_us.json", t);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return table = t;
    }

    private static void read(ClassLoader cl, String name, Map<String, String> into) {
        InputStream in = cl.getResourceAsStream(name);
        if (in == null) return;
        Matcher m = ENTRY.matcher(text(in));
        while (m.find()) into.put(unescape(m.group(1)), unescape(m.group(2)));
    }

    private static String text(InputStream in) {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) { sb.append(c); continue; }
            char n = s.charAt(++i);
            switch (n) {
                case 'n' -> sb.append('\n');
                case 't' -> sb.append('\t');
                case 'u' -> { sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                default -> sb.append(n);
            }
        }
        return sb.toString();
    }

    /**
     * The translation of {@code key} with its arguments put in ({@code %s} in turn, {@code %1$s} by number, texts as
     * their string), or null when the language has no such key.
     */
    static String translate(String key, Object[] args) {
        String pattern = table().get(key);
        if (pattern == null) return null;
        StringBuilder sb = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int next = 0, last = 0;
        while (m.find()) {
            sb.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) { sb.append('%'); continue; }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i < args.length ? args[i] : "";
            sb.append(a instanceof class_2561 t ? t.getString() : String.valueOf(a));
        }
        return sb.append(pattern.substring(last)).toString();
    }
}
