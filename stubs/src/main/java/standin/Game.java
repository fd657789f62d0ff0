package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in game's state (host side, not Minecraft API): the one server world and player, their client copies,
 * and the event log the launcher prints (sounds, particles, payloads, messages, drops, XP orbs, block changes).
 */
public final class Game {
    private Game() {}

    public static MinecraftServer server;
    public static class_3218 serverWorld;
    public static class_638 clientWorld;
    public static class_3222 serverPlayer;
    public static class_746 clientPlayer;
    public static class_310 client;

    /** Every event line since the last {@link #drainEvents()}. */
    private static final List<String> EVENTS = new ArrayList<>();
    /** When true each event line is also printed as it happens. */
    public static boolean echo = false;

    public static void event(String line) {
        EVENTS.add(line);
        if (echo) System.out.println(line);
    }

    public static List<String> drainEvents() {
        List<String> out = new ArrayList<>(EVENTS);
        EVENTS.clear();
        return out;
    }
}
