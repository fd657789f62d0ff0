package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft's JukeboxSong (class_9793): a disc's song (value of the dynamic {@code jukebox_song} registry):
 * its sound id, description, length and comparator output.
 */
public record class_9793(String soundId, class_2561 description, float lengthInSeconds, int comparatorOutput) {

    /** Length in ticks. */
    public int lengthInTicks() { return (int) Math.ceil(lengthInSeconds * 20f); }

    /** Playback is over one second after the song's end. */
    public boolean shouldStopPlaying(long ticksSinceStart) { return ticksSinceStart >= lengthInTicks() + 20; }

    /** Vanilla songs, by {@code minecraft:} path, in registry order (read by the dynamic registry). */
    public static final Map<String, class_9793> VANILLA;
    /** The disc item path of each song path. */
    public static final Map<String, String> DISCS;

    private static void add(Map<String, class_9793> m, String name, float seconds, int comparator) {
        m.put(name, new class_9793("minecraft:music_disc." + name,
                class_2561.method_43471("jukebox_song.minecraft." + name), seconds, comparator));
    }

    static {
        Map<String, class_9793> m = new LinkedHashMap<>();
        add(m, "13", 178f, 1);
        add(m, "cat", 185f, 2);
        add(m, "blocks", 345f, 3);
        add(m, "mellohi", 96f, 7);
        add(m, "11", 71f, 11);
        add(m, "pigstep", 149f, 13);
        add(m, "otherside", 195f, 14);
        VANILLA = Collections.unmodifiableMap(m);
        Map<String, String> d = new LinkedHashMap<>();
        for (String name : m.keySet()) d.put(name, "music_disc_" + name);
        DISCS = Collections.unmodifiableMap(d);
        GameData.bootstrap();
    }

    /** The song a stack plays: the song of its disc item, resolved in the jukebox_song registry of {@code lookup}. */
    public static Optional<class_6880<class_9793>> method_60753(class_7225.class_7874 lookup, class_1799 stack) {
        if (stack.method_7960()) return Optional.empty();
        String item = GameItems.path(stack);
        for (Map.Entry<String, String> e : DISCS.entrySet()) {
            if (!e.getValue().equals(item)) continue;
            class_5321<class_9793> key = class_5321.method_29179(class_7924.field_52176, class_2960.method_60655("minecraft", e.getKey()));
            return lookup.method_46762(class_7924.field_52176).method_46746(key).map(ref -> ref);
        }
        return Optional.empty();
    }
}
