package net.jaltator.block.entity;

import java.util.Optional;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.minecraft.class_9793;
import net.minecraft.class_9794;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * The Tactile jukebox.
 *
 * Playback is delegated to the vanilla song manager ({@link class_9794}), which handles the streaming
 * sound and the playback state. This block entity stores the inserted disc and the playback timeline.
 *
 * The added behaviour:
 * <ul>
 *   <li><b>Needle</b> — right click on the tone arm toggles the playback (stop / start the inserted disc);</li>
 *   <li><b>Eject</b> — right click elsewhere stops the playback and gives the disc back to the player;</li>
 *   <li>the tone arm eases smoothly between its two positions for the renderer.</li>
 * </ul>
 *
 * Inserting a disc never starts the playback by itself.
 */
public class JukeboxBlockEntity extends class_2586 {
    /** NBT key of the inserted disc. */
    private static final String RECORD_KEY = "RecordItem";

    /** NBT key of the playback timeline. */
    private static final String TICKS_KEY = "TicksSinceSongStarted";

    /** Tone-arm animation speed per client tick (0 → 1 in about seven ticks). */
    private static final float ARM_STEP = 0.15f;

    /** Disc currently inserted (EMPTY when the player has no disc). */
    private class_1799 record = class_1799.field_8037;

    /** Song manager — the single source of truth for playback. */
    private final class_9794 manager;

    /** Visual progress of the tone arm: 0 = free position, 1 = on the disc. Client only. */
    private float armProgress;
    /**
     * Value of armProgress at the previous client tick. getArmProgress interpolates between the
     * two between frames.
     */
    private float lastArmProgress;

    public JukeboxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.JUKEBOX, pos, state);
        // The manager keeps this callback and position for its whole life. The callback may run
        // before a world is attached, which is why onManagerChanged checks field_11863 for null.
        this.manager = new class_9794(this::onManagerChanged, pos);
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, JukeboxBlockEntity be) {
        // Advances the song manager every tick.
        be.manager.method_60760(world, state);

        // Only the client eases the arm. The server only advances the manager.
        if (world.field_9236) {
            be.lastArmProgress = be.armProgress;
            float goal = be.manager.method_60754() ? 1f : 0f;
            // Each step moves toward the goal and clamps there. From 0 the arm reads 0.15, 0.30 …
            // 0.90, and the seventh tick lands exactly on 1 instead of 1.05.
            if (be.armProgress < goal) be.armProgress = Math.min(goal, be.armProgress + ARM_STEP);
            else if (be.armProgress > goal) be.armProgress = Math.max(goal, be.armProgress - ARM_STEP);
        }
    }

    /** Interpolated tone-arm position (0 = free, 1 = playback on the disc), for the BER. */
    public float getArmProgress(float tickDelta) {
        return class_3532.method_16439(tickDelta, this.lastArmProgress, this.armProgress);
    }

    /** Insert a disc into the empty jukebox (right click with an item). No autoplay: just record it. */
    public class_9062 useWithItem(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player) {
        // A second disc is refused while one is inserted. Items that resolve to no song are
        // refused as well.
        if (!this.record.method_7960()) return class_9062.field_47731;
        if (findSong(world, stack).isEmpty()) return class_9062.field_47731;

        if (!world.field_9236) {
            // Takes one item off the held stack, so a stack of discs loses exactly one. Only the
            // server changes state, but both sides return the same result.
            this.record = stack.method_7971(1);
            world.method_8396(null, pos, class_3417.field_14699,
                    class_3419.field_15245, 0.6f, 0.8f);
            sync();
        }
        return class_9062.field_47728;
    }

    /**
     * Right click with an empty hand: tone arm (needle = play/stop) or, without a needle, eject the disc.
     *
     * @param needle true if the click hit the tone arm.
     */
    public class_1269 useEmptyHand(class_1937 world, class_2338 pos, class_1657 player, boolean needle) {
        if (this.record.method_7960()) return class_1269.field_5811; // no disc inserted
        // The client reports success without acting. The server decides and then syncs the
        // outcome.
        if (world.field_9236) return class_1269.field_5812;

        if (needle) {
            togglePlay();
        } else {
            eject(world, pos, player);
        }
        return class_1269.field_5812;
    }

    /** Toggles the playback: stops it, or starts the inserted disc. */
    private void togglePlay() {
        if (this.field_11863 == null) return;

        if (this.manager.method_60754()) {
            // Playing → click = stop.
            this.manager.method_60755(this.field_11863, this.method_11010());
        } else {
            // Stopped → click = play the inserted disc. No disc: the arm does not move.
            findSong(this.field_11863, this.record)
                    .ifPresent(s -> this.manager.method_60757(this.field_11863, s));
        }
        sync();
    }

    /** Stop the playback and eject the disc toward the player. */
    private void eject(class_1937 world, class_2338 pos, class_1657 player) {
        // Playback stops before the disc leaves, so the song never outlives the record field.
        if (this.manager.method_60754()) {
            // Stops the streaming playback.
            this.manager.method_60755(world, this.method_11010());
        }

        // The field is cleared before the disc is handed out. Whatever the inventory refuses is
        // dropped by the player instead.
        class_1799 disc = this.record;
        this.record = class_1799.field_8037;
        if (!player.method_31548().method_7394(disc)) {
            player.method_7328(disc, false);
        }
        world.method_8396(null, pos, class_3417.field_15105,
                class_3419.field_15245, 0.6f, 0.75f);
        sync();
    }

    /** Change callback of the manager: persist and push to the clients. */
    private void onManagerChanged() {
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
        }
    }

    /** The registry song of an item (empty if it is not a disc). */
    private Optional<class_6880<class_9793>> findSong(class_1937 world, class_1799 stack) {
        if (stack.method_7960()) return Optional.empty();
        return class_9793.method_60753(world.method_30349(), stack);
    }

    /** Stops the playback and drops the disc. */
    public void dropContents(class_1937 world, class_2338 pos) {
        // As in eject, playback stops before the disc is dropped and the field cleared. With no
        // disc nothing happens, playing or not.
        if (!this.record.method_7960()) {
            if (this.manager.method_60754()) {
                this.manager.method_60755(world, this.method_11010());
            }
            class_2248.method_9577(world, pos, this.record);
            this.record = class_1799.field_8037;
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        // The disc is written on every save, even when empty. The reader turns an empty entry back
        // into EMPTY.
        nbt.method_10566(RECORD_KEY, this.record.method_57375(registryLookup));
        // Timeline only while playing.
        if (this.manager.method_60754()) {
            // method_11014 treats the presence of this key as "was playing". A stopped jukebox
            // saves no timeline.
            nbt.method_10544(TICKS_KEY, this.manager.method_60761());
        }
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // The record has to be restored first, because whether to resume depends on it.
        this.record = class_1799.method_57359(registryLookup, nbt.method_10562(RECORD_KEY));

        // Resume the disc song at the saved tick, or stop the manager when there is no disc /
        // the playback had ended.
        boolean playing = !this.record.method_7960() && nbt.method_10545(TICKS_KEY);
        if (playing) {
            // A running instance is kept rather than restarted, so reloading this data mid-song
            // does not reset its timeline.
            if (!this.manager.method_60754()) {
                class_9793.method_60753(registryLookup, this.record).ifPresent(song ->
                        this.manager.method_60758(song, nbt.method_10537(TICKS_KEY)));
            }
            // Already playing: keep the running instance.
        } else if (this.manager.method_60754() && this.field_11863 != null) {
            // No disc or no saved timeline stops a running song. Stopping needs the world, so the
            // step is skipped while field_11863 is null.
            this.manager.method_60755(this.field_11863, this.method_11010());
        }
    }

    private void sync() {
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
        }
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // The update packet carries the NBT built by method_16887, so clients receive the disc and
        // the timeline.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return this.method_38244(registryLookup);
    }

    /** Inserted disc (EMPTY = no disc). */
    public class_1799 getRecord() {
        return this.record;
    }

    /** Playback controller. */
    public class_9794 getManager() {
        return this.manager;
    }
}
