package net.jaltator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import standin.Game;
import standin.Launcher;

/** Test helpers: launcher commands played in turn, and what the server world holds. */
final class Play {
    private Play() {}

    /** Runs the commands in order; returns every line they printed (events, then output). */
    static List<String> run(String... commands) {
        List<String> out = new ArrayList<>();
        for (String c : commands) out.addAll(Launcher.run(c));
        return out;
    }

    static boolean has(List<String> out, String part) {
        return out.stream().anyMatch(l -> l.contains(part));
    }

    /** The NBT of the server's block entity at a position. */
    static class_2487 nbt(int x, int y, int z) {
        return Game.serverWorld.method_8321(new class_2338(x, y, z)).method_38244(Game.serverWorld.method_30349());
    }
}
