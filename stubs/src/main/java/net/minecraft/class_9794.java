package net.minecraft;

/**
 * Stand-in for Minecraft's JukeboxManager (class_9794): plays one song at a jukebox position. Starting sends world
 * event 1010 (data = the song's raw id), stopping world event 1011; while playing, note particles every second and
 * the song stops by itself after its length. Every start/stop calls the change notifier.
 */
public class class_9794 {
    /** Told when playback starts or stops. */
    @FunctionalInterface
    public interface ChangeNotifier {
        void notifyChange();
    }

    private final ChangeNotifier notifier;
    private final class_2338 pos;
    private class_6880<class_9793> song;
    private long ticks;

    public class_9794(ChangeNotifier notifier, class_2338 pos) {
        this.notifier = notifier;
        this.pos = pos;
    }

    /** Whether a song is playing. */
    public boolean method_60754() { return song != null; }

    /** Ticks since the song started. */
    public long method_60761() { return ticks; }

    /** Restores a song and its progress (no event). */
    public void method_60758(class_6880<class_9793> song, long ticks) {
        if (song.comp_349().shouldStopPlaying(ticks)) return;
        this.song = song;
        this.ticks = ticks;
    }

    /** Starts {@code song} from the beginning. */
    public void method_60757(class_1937 world, class_6880<class_9793> song) {
        this.song = song;
        this.ticks = 0;
        int rawId = world.method_30349().method_30530(class_7924.field_52176).method_10206(song.comp_349());
        world.method_20290(1010, pos, rawId);
        notifier.notifyChange();
    }

    /** Stops the song, if any. */
    public void method_60755(class_1937 world, class_2680 state) {
        if (song == null) return;
        song = null;
        ticks = 0;
        world.method_20290(1011, pos, 0);
        notifier.notifyChange();
    }

    /** Advances the song one tick: stops it at its end, note particles every 20 ticks on the server. */
    public void method_60760(class_1937 world, class_2680 state) {
        if (song == null) return;
        if (song.comp_349().shouldStopPlaying(ticks)) {
            method_60755(world, state);
            return;
        }
        if (ticks % 20 == 0 && world instanceof class_3218 server) {
            float color = world.method_8409().method_43048(4) / 24.0f;
            server.method_14199(class_2398.field_11224, pos.method_10263() + 0.5, pos.method_10264() + 1.2,
                    pos.method_10260() + 0.5, 0, color, 0.0, 0.0, 1.0);
        }
        ticks++;
    }
}
