package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.Game;

/**
 * Stand-in for Minecraft's World (class_1937): block states and block entities in maps keyed by
 * {@code BlockPos.method_10063()} (unknown positions are air), entities in a list, a time counter and a random.
 * Sounds, particles and world events are recorded with {@link Game#event(String)}.
 */
public abstract class class_1937 implements class_1922 {
    /** isClient */
    public final boolean field_9236;
    /** random */
    public final class_5819 field_9229 = class_5819.method_43047();

    private final Map<Long, class_2680> states = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final List<class_1657> players = new ArrayList<>();
    private final Map<Integer, class_22> maps = new HashMap<>();
    private int nextMapId;
    private long time;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    /** Short name of the side, for event lines. */
    protected String side() {
        return field_9236 ? "client" : "server";
    }

    protected static String at(class_2338 pos) {
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    protected static String at(double x, double y, double z) {
        return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
    }

    // ---------------------------------------------------------------- blocks

    /** getBlockState: air where nothing was set. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos.method_10063());
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    /** getBlockEntity */
    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos.method_10063());
    }

    /**
     * setBlockState. When the block changes, the old state's onStateReplaced runs (server side) and any block
     * entity left behind goes; then a block with an entity gets one from its {@code method_10123}. The same block
     * keeps its block entity, whose cached state is updated. Flag 2 (notify listeners) mirrors a server change to
     * the client world. Returns false when nothing changed.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2338 key = pos.method_10062();
        class_2680 old = method_8320(key);
        if (old == state) return false;
        boolean sameBlock = old.method_26204() == state.method_26204();
        if (state.method_26204() == class_2246.field_10124) {
            states.remove(key.method_10063());
        } else {
            states.put(key.method_10063(), state);
        }
        if (!sameBlock) {
            if (!field_9236) old.method_9536(this, key, state, (flags & 64) != 0);
            method_8544(key);
        }
        class_2586 be = method_8321(key);
        if (be != null) {
            be.method_31664(state);
        } else if (state.method_26204() instanceof class_2343 provider) {
            class_2586 created = provider.method_10123(key, state);
            if (created != null) addBlockEntity(created);
        }
        onBlockChanged(key, old, state, flags);
        return true;
    }

    /** Called after a state change; the server world records it and mirrors it to the client. */
    protected void onBlockChanged(class_2338 pos, class_2680 old, class_2680 state, int flags) {
    }

    /** Puts a block entity into the world at its own position (replacing any other one there). */
    public void addBlockEntity(class_2586 be) {
        be.method_31662(this);
        blockEntities.put(be.field_11867.method_10063(), be);
    }

    /** removeBlockEntity */
    public void method_8544(class_2338 pos) {
        blockEntities.remove(pos.method_10063());
    }

    /** updateListeners: on the server this sends the block entity's update packet; nothing on the client. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /** Every (position, state) set in this world, for the chunk views. */
    Map<Long, class_2680> states() {
        return states;
    }

    /** Block entities of this world, a copy the caller may iterate while the world changes. */
    public List<class_2586> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    // ---------------------------------------------------------------- time, random, ticking

    /** getTime */
    public long method_8510() {
        return time;
    }

    /** getRandom */
    public class_5819 method_8409() {
        return field_9229;
    }

    /**
     * One game tick of this world (called by the launcher): time advances, each block entity's ticker
     * (its block's {@code method_31645}) runs, then this side's player and each entity tick.
     */
    public void tick() {
        time++;
        for (class_2586 be : blockEntities()) {
            if (method_8321(be.field_11867) != be) continue; // removed by an earlier ticker
            tickBlockEntity(be);
        }
        for (class_1657 p : players()) p.tick();
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481()) e.tick();
        }
        entities.removeIf(class_1297::method_31481);
    }

    private <T extends class_2586> void tickBlockEntity(T be) {
        class_2680 state = method_8320(be.field_11867);
        if (!(state.method_26204() instanceof class_2343 provider)) return;
        @SuppressWarnings("unchecked")
        class_2591<T> type = (class_2591<T>) be.method_11017();
        class_5558<T> ticker = provider.method_31645(this, state, type);
        if (ticker != null) ticker.method_31703(this, be.field_11867, state, be);
    }

    // ---------------------------------------------------------------- entities

    /** spawnEntity: adds it to the world and records item drops and XP orbs. */
    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        if (!field_9236) {
            if (entity instanceof class_1542 item) {
                Game.event("drop " + item.method_6983() + " at " + at(entity.x, entity.y, entity.z));
            } else if (entity instanceof class_1303 orb) {
                Game.event("xp orb " + orb.method_5919() + " at " + at(entity.x, entity.y, entity.z));
            }
        }
        return true;
    }

    /** The entities in this world (live list). */
    public List<class_1297> entities() {
        return entities;
    }

    /** getEntitiesByClass: entities of that class whose box meets {@code box} and that pass the filter. */
    public <T extends class_1297> List<T> method_8390(Class<T> cls, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (!cls.isInstance(e) || e.method_31481()) continue;
            T t = cls.cast(e);
            if (e.intersects(box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** Host side: a player joins this world. */
    public void addPlayer(class_1657 player) {
        if (!players.contains(player)) players.add(player);
    }

    /** The players in this world (a copy). */
    public List<class_1657> players() {
        return new ArrayList<>(players);
    }

    /** getClosestPlayer within {@code maxDistance} (negative: any distance); creative players skipped if asked. */
    public class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {
        class_1657 best = null;
        double bestSq = Double.MAX_VALUE;
        for (class_1657 p : players()) {
            if (ignoreCreative && p.method_7337()) continue;
            double d = p.method_5649(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- sounds, particles, events

    /** playSound from a position; a null player means everyone hears it. */
    public void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume,
            float pitch) {
        Game.event(String.format(java.util.Locale.ROOT, "sound %s at %s %s vol %.2f pitch %.2f (%s%s)", sound,
                at(pos), category, volume, pitch, side(), player == null ? "" : ", except " + player.method_5667()));
    }

    /** playSound at a point, heard only on this (client) side. */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
            float pitch, boolean useDistance) {
        Game.event(String.format(java.util.Locale.ROOT, "sound %s at %s %s vol %.2f pitch %.2f (%s, local)", sound,
                at(x, y, z), category, volume, pitch, side()));
    }

    /** addParticle (client side): one particle with a velocity. */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        Game.event("particle " + effect.method_10295() + " at " + at(x, y, z) + " v " + at(vx, vy, vz) + " ("
                + side() + ")");
    }

    /** syncWorldEvent: a numbered world event (jukebox, anvil, grindstone ...). */
    public void method_20290(int eventId, class_2338 pos, int data) {
        Game.event("world event " + eventId + " at " + at(pos) + " data " + data + " (" + side() + ")");
    }

    // ---------------------------------------------------------------- game data

    /** getRegistryManager: the game's registries (shared by both sides). */
    public class_5455 method_30349() {
        return class_5455.INSTANCE;
    }

    /** getRecipeManager: the game's recipes (shared by both sides). */
    public class_1863 method_8433() {
        return Shared.RECIPES;
    }

    /** getBrewingRecipeRegistry */
    public class_1845 method_59547() {
        return Shared.BREWING;
    }

    /** getNextMapId: a new map id of this world. */
    public class_9209 method_17889() {
        return new class_9209(nextMapId++);
    }

    /** putMapState */
    public void method_17890(class_9209 id, class_22 state) {
        maps.put(id.comp_2315(), state);
    }

    /** getMapState: the state stored for that id, or null. */
    public class_22 method_17891(class_9209 id) {
        return maps.get(id.comp_2315());
    }

    /** The game data both worlds share, made once. */
    private static final class Shared {
        static final class_1863 RECIPES = new class_1863();
        static final class_1845 BREWING = new class_1845();
    }
}
