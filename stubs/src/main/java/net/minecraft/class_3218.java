package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import standin.Game;

/**
 * Stand-in for Minecraft's ServerWorld (class_3218): the server's world. Its block changes are recorded and, with
 * flag 2, mirrored to the client world ({@link Game#clientWorld}) together with the block entity's update data,
 * sent again at the end of the tick ({@link #flushChanges()}); {@code method_8413} sends that data again. Every
 * chunk counts as loaded. A falling block (class_2346) with air below starts to fall two ticks after it is set or
 * its support changes.
 */
public class class_3218 extends class_1937 {
    private static final int FALL_DELAY = 2;

    private final MinecraftServer server;
    /** Positions to check for a falling block, with the time of the check. */
    private final Map<Long, Long> pendingFalls = new HashMap<>();
    /** Positions changed with flag 2 since the last {@link #flushChanges()}; their block entity data goes again. */
    private final Set<Long> changed = new LinkedHashSet<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1657 p : players()) out.add((class_3222) p);
        return out;
    }

    /** isChunkLoaded: the stand-in world has every chunk. */
    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    /** getChunk */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return new class_2818(this, new class_1923(chunkX, chunkZ));
    }

    /**
     * spawnParticles: {@code count} particles spread around the point by the deltas, sent to the players.
     * Returns how many players were sent them.
     */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx,
            double dy, double dz, double speed) {
        Game.event("particle " + effect.method_10295() + " x" + count + " at " + at(x, y, z) + " spread "
                + at(dx, dy, dz) + String.format(java.util.Locale.ROOT, " speed %.2f (server)", speed));
        return method_18456().size();
    }

    @Override
    protected void onBlockChanged(class_2338 pos, class_2680 old, class_2680 state, int flags) {
        Game.event("block " + at(pos) + " " + old + " -> " + state);
        if ((flags & 2) != 0 && Game.clientWorld != null) {
            Game.clientWorld.method_8652(pos, state, flags);
            sendBlockEntityUpdate(pos);
            changed.add(pos.method_10063());
        }
        if (state.method_26204() instanceof class_2346) scheduleFall(pos);
        class_2338 above = pos.method_10084();
        if (method_8320(above).method_26204() instanceof class_2346) scheduleFall(above);
    }

    @Override
    public void method_8544(class_2338 pos) {
        super.method_8544(pos);
        if (Game.clientWorld != null) Game.clientWorld.method_8544(pos);
    }

    /** updateListeners: the block entity at {@code pos} sends its update data to the client's copy. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        sendBlockEntityUpdate(pos);
    }

    /** End of the server tick: the block entities at the positions changed since the last flush send their data. */
    public void flushChanges() {
        List<Long> due = new ArrayList<>(changed);
        changed.clear();
        for (long p : due) sendBlockEntityUpdate(class_2338.method_10092(p));
    }

    /** The block entity's update packet, if it has one, is read by the client's copy. */
    private void sendBlockEntityUpdate(class_2338 pos) {
        class_2586 be = method_8321(pos);
        if (be == null || Game.clientWorld == null) return;
        class_2586 clientBe = Game.clientWorld.method_8321(pos);
        if (clientBe != null && be.method_38235() instanceof class_2622 update) {
            clientBe.method_58690(update.method_11290(), method_30349());
        }
    }

    private void scheduleFall(class_2338 pos) {
        pendingFalls.putIfAbsent(pos.method_10063(), method_8510() + FALL_DELAY);
    }

    @Override
    public void tick() {
        List<Long> due = new ArrayList<>();
        pendingFalls.forEach((p, t) -> {
            if (t <= method_8510()) due.add(p);
        });
        for (long p : due) {
            pendingFalls.remove(p);
            class_2338 pos = class_2338.method_10092(p);
            class_2680 state = method_8320(pos);
            if (state.method_26204() instanceof class_2346 falling
                    && method_8320(pos.method_10069(0, -1, 0)).method_26204() == class_2246.field_10124
                    && pos.method_10264() > class_2818.BOTTOM_Y) {
                falling.method_10132(class_1540.method_40005(this, pos, state));
            }
        }
        super.tick();
    }
}
