package net.jaltator.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalItemTags;
import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2609;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.class_8786;
import net.minecraft.class_9062;
import net.minecraft.class_9696;
import net.jaltator.block.FourBlock;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * The Four block: a single smelter split into four compartments.
 *
 * Inventory layout (9 slots): slot 0 is unused, slots 1-4 are the input compartments and slots 5-8
 * are the output compartments.
 *
 * A single shared burn-time buffer is refilled from a shared fuel pool: any fuel item works, and one
 * item is consumed whenever the buffer runs out. The pool takes at most 64 items in total, stacking
 * identical items up to their max stack size before starting a new stack. Input and output
 * compartments each hold at most 16 items.
 *
 * Each tick the buffer is drained once per active compartment (one with a smeltable input and output
 * room), and by at least one while lit. Every active compartment advances its own cook progress; when
 * it reaches the recipe's cook time, one output is placed into the outputs and one input is expended.
 *
 * Burning state is carried by {@link FourBlock#LIT}; the fuel pool is NBT-serialized only.
 */
public class FourBlockEntity extends class_2586 {
    /**
     * compactTier hard-codes two front and two back slots per tier, so it assumes exactly four
     * compartments. TIER_SLOTS also sizes cookTime and the length check on load.
     */
    public static final int TIER_SLOTS = 4;
    public static final int INPUT_START = 1;               // 1..4
    public static final int OUTPUT_START = 1 + TIER_SLOTS; // 5..8
    public static final int INV_SIZE = 1 + TIER_SLOTS * 2; // 9
    /** Maximum total fuel items the shared fuel pool accepts. */
    public static final int FUEL_MAX_TOTAL = 64;
    /** Cap on a single input or output compartment. */
    public static final int SLOT_LIMIT = 16;

    /** Hit height above the block base at or above which a click counts as the upper half. */
    private static final double COMPARTMENT_SPLIT_Y = 0.45;
    /** Max ticks between consecutive places to extend the same dump session. */
    private static final int HOLD_GAP_TICKS = 6;
    /** Held span after which each deposit of the session dumps up to {@link #DUMP_MAX} items. */
    private static final int HOLD_DUMP_TICKS = 20;
    /** Max items one deposit moves once the session dumps. */
    private static final int DUMP_MAX = 64;
    /** Cooldown after placing before the hand may retrieve (so a deposit isn't instantly undone). */
    private static final int RETRIEVE_LOCKOUT_TICKS = 20;

    /** Max ticks between consecutive foret uses to keep the same ignition session. */
    private static final int IGNITE_GAP_TICKS = 6;
    /** Held ticks of continuous foret use required before an ignition roll is made (~2s). */
    private static final int IGNITE_WARMUP_TICKS = 40;
    /** Per-tick chance that a spark catches once warmed up. */
    private static final double IGNITE_CHANCE_PER_TICK = 0.03;
    /** Held ticks after which an attempt without a catch fizzles. */
    private static final int IGNITE_CAP_TICKS = 130;

    // Client fire emitter. The source point is rotated about the block center by horizontal FACING
    // (see clientTick).
    private static final float FIRE_CENTER_X = 8f;  // middle of the 16px local X plane
    private static final float FIRE_CENTER_Z = 4f;  // local px toward the front of the 0..16 face
    private static final double FIRE_X = 0.5;        // local X of the fire source in block units
    private static final double FIRE_Z = 0.25;       // local Z of the fire source in block units,
                                                      // then rotated about block center by horizontal FACING
    private static final double FIRE_Y = 2f / 16f;    // local height of the flame base
    private static final int FIRE_FLAMES_PER_TICK = 2;
    private static final double FIRE_SPREAD = 0.5;
    private static final double FIRE_RISE = 0.008;
    private static final double FIRE_SMOKE_CHANCE = 0.25;
    private static final int FIRE_CRACKLE_INTERVAL = 40;

    /** Burn times, taken from vanilla's fuel registry. */
    private static final Map<class_1792, Integer> FUEL_TIMES = class_2609.method_11196();

    /**
     * Slot 0 is never filled or read by the tick or the hand logic, but it is still written to and
     * read from NBT with the other slots.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(INV_SIZE, class_1799.field_8037);

    // The shared fuel pool as stacks (synced to clients via the NBT below).
    private final List<class_1799> fuel = new ArrayList<>();

    // Remaining and last-refilled burn time of the shared buffer.
    private int burnTime;
    private int fuelTime;
    // Per-compartment cooking progress (indexed 0..3 for slots 1..4).
    private int[] cookTime = new int[TIER_SLOTS];

    // Banked XP: accrued per completed smelt and dropped as orbs when an output is taken
    // (see dropStoredXp).
    private float storedXp;

    // Dump session state ("hold to funnel"). `holdStartTick` timestamps the first place of a hold;
    // `lastInteractTick` times its last place (gap detection). Transient session state (not persisted):
    // a fresh hold simply re-arms the warmup.
    private long holdStartTick = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE is a "never" sentinel. Subtracting it from a real tick wraps negative, so
     * each check either guards against it or fails first on the null player.
     */
    private long lastInteractTick = Long.MIN_VALUE;
    // Time of the last deposit; guards hand-retrieval for RETRIEVE_LOCKOUT_TICKS (transient).
    private long lastDepositTick = Long.MIN_VALUE;
    private UUID holdPlayer;

    // Foret ignition session ("hold the foret on an unlit Four"). `igniteStartTick` timestamps the start
    // of the held use; `igniteLastTick` times each use so gaps can be detected and the roll can cover
    // the elapsed ticks. Transient session state.
    private long igniteStartTick = Long.MIN_VALUE;
    private long igniteLastTick = Long.MIN_VALUE;
    private UUID ignitePlayer;

    public FourBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.FOUR, pos, state);
    }

    /**
     * Runs only while LIT. An unlit Four keeps its buffer and fuel, and cook progress is frozen
     * unless extinguish already cleared it.
     */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, FourBlockEntity be) {
        if (!state.method_11654(FourBlock.LIT)) return;

        boolean dirty = false;

        // Refill the shared burn buffer from the fuel pool only when it runs out, so each fuel item
        // lasts several ticks (drained faster the more compartments are smelting). The consumed item's
        // burn time becomes the new buffer; with no fuel left the Four goes out.
        if (be.burnTime <= 0) {
            // The refill happens before compartments are counted. An empty pool puts the Four out
            // on the tick the buffer hits zero, and that tick makes no cook progress.
            int time = be.consumeFuel();
            // Zero means the pool was empty, or its front item has no entry in FUEL_TIMES.
            if (time <= 0) {
                be.extinguish(world, pos, state);
                return;
            }
            be.burnTime = time;
            be.fuelTime = time;
            dirty = true;
        }

        // Count the compartments actively cooking this tick: those whose input yields a result the
        // outputs can accept.
        int active = 0;
        // This pass uses the same room test as the cooking loop below but places nothing, so it
        // can count a compartment that finds the outputs full later in the tick.
        for (int i = 0; i < TIER_SLOTS; i++) {
            class_1799 result = be.smeltResult(world, be.inventory.get(INPUT_START + i));
            if (!result.method_7960() && be.canAcceptOutput(result)) active++;
        }

        // Drain the shared buffer once per active compartment (at least once while lit), never below zero.
        be.burnTime = Math.max(0, be.burnTime - Math.max(1, active));

        for (int i = 0; i < TIER_SLOTS; i++) {
            class_1799 in = be.inventory.get(INPUT_START + i);
            Optional<class_8786<class_3861>> recipe = be.getRecipe(world, in);

            // A compartment with no usable recipe, such as an empty or excluded input, loses its
            // progress.
            if (recipe.isEmpty()) {
                be.cookTime[i] = 0;
                continue;
            }

            class_1799 result = recipe.get().comp_1933().method_59982(new class_9696(in), world.method_30349());
            // When the outputs are full, progress is held rather than reset, and resumes once an
            // output is taken.
            if (!be.canAcceptOutput(result)) continue;

            // Compartments are processed in slot order, and each room check sees outputs already
            // placed by earlier compartments this tick. The last free output space goes to the
            // lowest compartment.
            be.cookTime[i]++;
            if (be.cookTime[i] >= recipe.get().comp_1933().method_8167()) {
                be.placeOneOutput(result);
                // `in` is the stack held in the inventory, so shrinking it removes one input from
                // the compartment.
                in.method_7934(1);
                // Fractional XP accumulates across smelts and is only rounded when dropped.
                be.storedXp += recipe.get().comp_1933().method_8171();
                be.cookTime[i] = 0;
                dirty = true;
            }
        }

        // Slide contents into the empty front slots of each tier.
        if (be.compact()) dirty = true;

        // The sync is skipped on ticks where only the buffer or cook counters changed.
        if (dirty) be.sync();
    }

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, FourBlockEntity be) {
        if (!state.method_11654(FourBlock.LIT)) return;

        class_5819 random = world.field_9229;

        // The same rotated emitter point is used by playForetFeedback, so smoke lines up with the
        // flames.
        double[] center = rotateAroundBlockCenter(FIRE_X, FIRE_Z, state.method_11654(FourBlock.FACING));
        double cx = pos.method_10263() + center[0];
        double cz = pos.method_10260() + center[1];
        double baseY = pos.method_10264() + FIRE_Y;

        for (int i = 0; i < FIRE_FLAMES_PER_TICK; i++) {
            // FIRE_SPREAD 0.5 scatters each flame up to 0.25 blocks either side of the emitter
            // centre.
            double x = cx + (random.method_43058() - 0.5) * FIRE_SPREAD;
            double z = cz + (random.method_43058() - 0.5) * FIRE_SPREAD;
            double y = baseY + random.method_43058() * 0.06;
            world.method_8406(class_2398.field_11240, x, y, z,
                    (random.method_43058() - 0.5) * 0.01,
                    random.method_43058() * FIRE_RISE,
                    (random.method_43058() - 0.5) * 0.01);
        }

        if (random.method_43058() < FIRE_SMOKE_CHANCE) {
            double x = cx + (random.method_43058() - 0.5) * FIRE_SPREAD * 0.6;
            double z = cz + (random.method_43058() - 0.5) * FIRE_SPREAD * 0.6;
            world.method_8406(class_2398.field_11251, x, baseY + 0.1, z,
                    0, 0.015, 0);
        }

        // Gives a 1-in-40 chance of the crackle sound per lit client tick.
        if (random.method_43048(FIRE_CRACKLE_INTERVAL) == 0) {
            world.method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    class_3417.field_15006, class_3419.field_15245,
                    0.6f + random.method_43057() * 0.3f,
                    0.7f + random.method_43057() * 0.4f, false);
        }
    }

    /**
     * Handles a click with an item. Flint and steel lights the Four at once and the foret lights it
     * after a held ignition session (see {@link #tickForet}); both need fuel and an unlit Four. The
     * upper half takes smeltable ingredients and the lower half takes fuel: a single item per use, or up
     * to {@link #DUMP_MAX} once the use has been held for {@link #HOLD_DUMP_TICKS}. Retrieval is the
     * empty-hand interaction ({@link #useEmptyHand}).
     */
    public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                    class_1657 player, class_1268 hand, class_3965 hit) {
        // Measured from the block base. A hit at y = 64.5 on a block at y = 64 gives 0.5 ≥ 0.45,
        // which counts as upper.
        boolean upper = hit.method_17784().field_1351 - pos.method_10264() >= COMPARTMENT_SPLIT_Y;

        // The igniting items are checked before the half split, so they are never deposited as
        // fuel or ingredients.
        if (stack.method_31574(class_1802.field_8884)) {
            if (state.method_11654(FourBlock.LIT)) return class_9062.field_47731;
            if (!hasFuelToLight()) return class_9062.field_47731;
            if (!world.field_9236) {
                world.method_8652(pos, state.method_11657(FourBlock.LIT, true), 3);
                world.method_8396(null, pos, class_3417.field_15145, class_3419.field_15245, 1.0f, world.method_8409().method_43057() * 0.4f + 0.8f);
                world.method_8396(null, pos, class_3417.field_14993, class_3419.field_15245, 0.5f, world.method_8409().method_43057() * 0.3f + 0.8f);
                stack.method_7970(1, player, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
                sync();
            }
            return class_9062.field_47728;
        }

        if (stack.method_31574(ModItems.FORET)) {
            if (state.method_11654(FourBlock.LIT)) return class_9062.field_47731;
            if (!hasFuelToLight()) return class_9062.field_47731;
            return tickForet(stack, state, world, pos, player, hand);
        }

        if (upper) {
            // Upper half: input ingredients. Burn fuel stays on the lower half so the two don't collide.
            if (getRecipe(world, stack).isEmpty()) return class_9062.field_47731;
            if (!world.field_9236) {
                depositIngredient(stack, shouldDumpAll(world, player) ? DUMP_MAX : 1);
            }
            // This is set on both client and server, even when nothing fitted, so both sides apply
            // the retrieval lockout after any accepted place.
            lastDepositTick = world.method_8510();
            return class_9062.field_47728;
        }

        // Fuel is accepted only if it has an entry in FUEL_TIMES.
        if (!isFuel(stack)) return class_9062.field_47731;
        if (!world.field_9236) {
            depositFuel(stack, shouldDumpAll(world, player) ? DUMP_MAX : 1);
        }
        lastDepositTick = world.method_8510();
        return class_9062.field_47728;
    }

    /**
     * Retrieve with an empty hand: the upper half gives the first occupied output, then input; the
     * lower half gives the last fuel stack. The whole stack is moved, and retrieval is suppressed for
     * {@link #RETRIEVE_LOCKOUT_TICKS} after the last deposit so a deposit can't be immediately undone.
     */
    public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        boolean upper = hit.method_17784().field_1351 - pos.method_10264() >= COMPARTMENT_SPLIT_Y;

        // The sentinel check is required. Without it, now − Long.MIN_VALUE wraps to a large
        // negative number, which is under 20, and retrieval would stay locked before any deposit.
        if (lastDepositTick != Long.MIN_VALUE && world.method_8510() - lastDepositTick < RETRIEVE_LOCKOUT_TICKS) {
            return class_1269.field_5811;
        }

        if (!upper) {
            if (!hasFuel()) return class_1269.field_5811;
            // The client returns before touching the pool. Only the server moves items, and sync
            // then updates clients.
            if (world.field_9236) return class_1269.field_5812;
            player.method_31548().method_7398(takeTopFuel());
            sync();
            return class_1269.field_5812;
        }

        int slot = firstNonEmpty();
        if (slot < 0) return class_1269.field_5811;
        if (world.field_9236) return class_1269.field_5812;

        // The whole stack is handed over, ignoring SLOT_LIMIT and any partial pickup.
        class_1799 taken = inventory.get(slot).method_7972();
        inventory.set(slot, class_1799.field_8037);
        // The compartment is now empty, so its progress must not carry over to the next input
        // placed there.
        if (isInputSlot(slot)) cookTime[slot - INPUT_START] = 0;
        // Taking any output releases the whole XP bank, regardless of which smelts earned it.
        if (isOutputSlot(slot)) dropStoredXp(world, pos);
        // Compacting after the removal pulls a back-slot stack into the freed front slot.
        compact();

        player.method_31548().method_7398(taken);
        sync();
        return class_1269.field_5812;
    }

    /**
     * Advance a held "hold to dump" session for a place and report whether this beat is a dump.
     * Keyed to the player; a gap over {@link #HOLD_GAP_TICKS} (or a different player) resets the timer,
     * so a quick tap is a single item.
     */
    private boolean shouldDumpAll(class_1937 world, class_1657 player) {
        long now = world.method_8510();
        // holdPlayer starts null, so the first place always opens a new session. The gap test
        // alone would miss it, because now − Long.MIN_VALUE wraps negative.
        if (!player.method_5667().equals(holdPlayer) || now - lastInteractTick > HOLD_GAP_TICKS) {
            holdStartTick = now;
            holdPlayer = player.method_5667();
        }
        lastInteractTick = now;
        // A session started on this beat has 0 ticks held, so a first tap always moves one item.
        return now - holdStartTick >= HOLD_DUMP_TICKS;
    }

    /**
     * One foret use on an unlit Four. Uses within {@link #IGNITE_GAP_TICKS} of each other by the same
     * player continue one session. After {@link #IGNITE_WARMUP_TICKS} of holding, each use rolls a catch
     * covering the ticks elapsed since the previous use, at {@link #IGNITE_CHANCE_PER_TICK} per tick. A
     * catch lights the Four and damages the foret; past {@link #IGNITE_CAP_TICKS} without a catch the
     * attempt fizzles and also damages the foret.
     */
    private class_9062 tickForet(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_1268 hand) {
        long now = world.method_8510();
        // A null ignitePlayer, whether initial or after resetForet, never matches, so the next use
        // starts a fresh session.
        boolean continuing = player.method_5667().equals(ignitePlayer) && now - igniteLastTick <= IGNITE_GAP_TICKS;
        if (!continuing) {
            igniteStartTick = now;
            ignitePlayer = player.method_5667();
        }
        // prevTick may still be Long.MIN_VALUE here. It is only subtracted when the session is
        // continuing, so that value is never used.
        long prevTick = igniteLastTick;
        igniteLastTick = now;
        // Session timestamps are updated on both sides before the split, but only the server rolls
        // or damages the foret.
        if (world.field_9236) {
            // The client only shows the spark feedback.
            playForetFeedback(world, pos, state);
            return class_9062.field_47728;
        }

        long held = now - igniteStartTick;
        // Before the warmup has elapsed there is no roll. Once warmed up, a continuing session rolls
        // for the ticks since the previous use; a fresh session rolls for a single tick.
        if (held >= IGNITE_WARMUP_TICKS) {
            // The elapsed-ticks roll makes sparse uses as likely to catch as per-tick ones. At
            // least 1 tick is counted even when two uses share a tick.
            long dt = continuing ? Math.max(1L, now - prevTick) : 1L;
            // For example, uses 4 ticks apart give 0.97^4 ≈ 0.885 with no catch, about an 11.5%
            // chance to light on that use.
            double noCatch = Math.pow(1.0 - IGNITE_CHANCE_PER_TICK, dt);
            if (world.method_8409().method_43058() > noCatch) {
                foretSuccess(stack, state, world, pos, player, hand);
                resetForet();
            } else if (held >= IGNITE_CAP_TICKS) {
                foretFizzle(stack, world, pos, player, hand);
                resetForet();
            }
        }
        return class_9062.field_47728;
    }

    /** Discards the ignition session so the next hold starts the warmup again. */
    private void resetForet() {
        igniteStartTick = Long.MIN_VALUE;
        igniteLastTick = Long.MIN_VALUE;
        ignitePlayer = null;
    }

    // A successful catch lights the Four and damages the foret.
    private void foretSuccess(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        world.method_8652(pos, world.method_8320(pos).method_11657(FourBlock.LIT, true), 3);
        world.method_8396(null, pos, class_3417.field_14993, class_3419.field_15245, 0.9f, world.method_8409().method_43057() * 0.3f + 0.7f);
        stack.method_7970(1, player, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
        sync();
    }

    private void foretFizzle(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        world.method_8396(null, pos, class_3417.field_15102, class_3419.field_15245, 0.3f, world.method_8409().method_43057() * 0.2f + 0.6f);
        stack.method_7970(1, player, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    // Client spark feedback for a foret use on an unlit Four: a strike sound and a few smoke puffs.
    private void playForetFeedback(class_1937 world, class_2338 pos, class_2680 state) {
        class_5819 random = world.field_9229;
        world.method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                class_3417.field_14675, class_3419.field_15245, 0.5f, random.method_43057() * 0.2f + 0.8f, false);
        // Smoke rises from the facing-rotated spot the flame emitter uses.
        double[] center = rotateAroundBlockCenter(FIRE_X, FIRE_Z, state.method_11654(FourBlock.FACING));
        double cx = pos.method_10263() + center[0];
        double cz = pos.method_10260() + center[1];
        double baseY = pos.method_10264() + FIRE_Y;
        for (int i = 0; i < 3; i++) {
            double x = cx + (random.method_43058() - 0.5) * FIRE_SPREAD * 0.5;
            double z = cz + (random.method_43058() - 0.5) * FIRE_SPREAD * 0.5;
            world.method_8406(class_2398.field_11251, x, baseY + 0.05, z, 0, 0.02, 0);
        }
    }

    /** Deposits up to {@code max} ingredient items from the stack into fillable input slots. */
    private void depositIngredient(class_1799 held, int max) {
        boolean changed = false;
        // This stops early when the held stack runs out or no compartment can take another item.
        for (int n = 0; n < max && !held.method_7960(); n++) {
            if (!placeOneIngredient(held)) break;
            changed = true;
        }
        if (changed) {
            playDropSound();
            sync();
        }
    }

    /** Plays the drop sound on the server side after a successful place/dump. */
    private void playDropSound() {
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8396(null, field_11867, class_3417.field_15197, class_3419.field_15245,
                    0.4f, field_11863.method_8409().method_43057() * 0.2f + 0.9f);
        }
    }

    /** Places a single item from the stack into the first fillable input slot; false when full. */
    private boolean placeOneIngredient(class_1799 held) {
        for (int i = INPUT_START; i < OUTPUT_START; i++) {
            class_1799 slot = inventory.get(i);
            // Slots are scanned in order. An empty slot earlier than a matching stack takes the
            // item and opens a new compartment.
            if (slot.method_7960()) {
                inventory.set(i, held.method_7971(1));
                // A fresh compartment starts from zero progress.
                cookTime[i - INPUT_START] = 0;
                return true;
            } else if (class_1799.method_31577(slot, held) && slot.method_7947() < Math.min(SLOT_LIMIT, slot.method_7914())) {
                slot.method_7933(1);
                held.method_7934(1);
                return true;
            }
        }
        return false;
    }

    /** Deposits up to {@code max} fuel items from the stack into the fuel pool. */
    private void depositFuel(class_1799 held, int max) {
        boolean changed = false;
        for (int n = 0; n < max && !held.method_7960(); n++) {
            if (!placeOneFuel(held)) break;
            changed = true;
        }
        if (changed) {
            playDropSound();
            sync();
        }
    }

    /**
     * Places a single fuel item from the stack into the shared pool. Matching stacks are topped up to
     * their max stack size before a new stack is started; the pool total is capped at
     * {@link #FUEL_MAX_TOTAL}.
     */
    private boolean placeOneFuel(class_1799 held) {
        // The cap is on the item count across all stacks. For example, 63 coal plus one more plank
        // is accepted, but nothing after that.
        if (fuelTotal() >= FUEL_MAX_TOTAL) return false;
        for (class_1799 s : fuel) {
            // Existing stacks are topped up to the item's own max stack size before a new stack is
            // added.
            if (class_1799.method_31577(s, held) && s.method_7947() < s.method_7914()) {
                s.method_7933(1);
                held.method_7934(1);
                return true;
            }
        }
        fuel.add(held.method_7971(1));
        return true;
    }

    private int fuelTotal() {
        int n = 0;
        for (class_1799 s : fuel) n += s.method_7947();
        return n;
    }

    /** Pops one fuel item from the front of the pool, returning its burn time (0 = empty). */
    private int consumeFuel() {
        if (fuel.isEmpty()) return 0;
        // The pool burns from the front and retrieval pops from the back. With coal×3 then
        // planks×2, coal burns first and the hand gets the planks back.
        class_1799 front = fuel.get(0);
        int time = fuelTime(front);
        class_1792 remainder = front.method_7909().method_7858();
        front.method_7934(1);
        // A burnt lava bucket leaves its bucket, dropped at the block.
        if (remainder != null) class_2248.method_9577(field_11863, field_11867, new class_1799(remainder));
        // An emptied front stack is removed so the next refill starts on the following stack.
        if (front.method_7960()) fuel.remove(0);
        return time;
    }

    /** Removes the last fuel stack from the pool for hand retrieval. */
    private class_1799 takeTopFuel() {
        // Callers check hasFuel first, so in practice a stack is always returned.
        return fuel.isEmpty() ? null : fuel.remove(fuel.size() - 1);
    }

    private boolean hasFuel() {
        return !fuel.isEmpty();
    }

    public List<class_1799> getFuelStacks() {
        return fuel;
    }

    /** First occupied output slot, else first occupied input slot, else -1. */
    private int firstNonEmpty() {
        // Outputs come before inputs, so finished items are retrieved before uncooked ones.
        for (int i = OUTPUT_START; i < INV_SIZE; i++) {
            if (!inventory.get(i).method_7960()) return i;
        }
        for (int i = INPUT_START; i < OUTPUT_START; i++) {
            if (!inventory.get(i).method_7960()) return i;
        }
        return -1;
    }

    /** The smelting result for {@code input}, or EMPTY when it is not smeltable. */
    private class_1799 smeltResult(class_1937 world, class_1799 input) {
        Optional<class_8786<class_3861>> recipe = getRecipe(world, input);
        if (recipe.isEmpty()) return class_1799.field_8037;
        return recipe.get().comp_1933().method_59982(new class_9696(input), world.method_30349());
    }

    /** True when {@code result} can join a stack in any output slot without exceeding {@link #SLOT_LIMIT}. */
    private boolean canAcceptOutput(class_1799 result) {
        if (result.method_7960()) return false;
        // This uses the same slot order and match rule as placeOneOutput, so a true result here
        // means placeOneOutput has a slot to fill.
        for (int i = OUTPUT_START; i < INV_SIZE; i++) {
            class_1799 s = inventory.get(i);
            if (s.method_7960()) return true;
            if (class_1799.method_31577(s, result) && s.method_7947() < SLOT_LIMIT) return true;
        }
        return false;
    }

    /** Adds one {@code result} item into the first fitting output slot. */
    private void placeOneOutput(class_1799 result) {
        for (int i = OUTPUT_START; i < INV_SIZE; i++) {
            class_1799 s = inventory.get(i);
            // An empty slot earlier than a partly filled matching slot gets the new item.
            if (s.method_7960()) {
                inventory.set(i, result.method_46651(1));
                return;
            }
            if (class_1799.method_31577(s, result) && s.method_7947() < SLOT_LIMIT) {
                s.method_7933(1);
                return;
            }
        }
    }

    /** Drops the banked smelting XP (rounded) as experience orbs at the block, then zeroes the bank.
     *  Called when an output is retrieved by hand. */
    private void dropStoredXp(class_1937 world, class_2338 pos) {
        // A bank of 2.1 drops 2 XP. The bank is zeroed whether or not orbs spawn.
        int amount = Math.round(storedXp);
        storedXp = 0.0F;
        if (amount > 0 && world instanceof class_3218 serverWorld) {
            class_1303.method_31493(serverWorld, class_243.method_24953(pos), amount);
        }
    }

    private void extinguish(class_1937 world, class_2338 pos, class_2680 state) {
        world.method_8652(pos, state.method_11657(FourBlock.LIT, false), 3);
        // Progress is cleared so relighting restarts every compartment.
        for (int i = 0; i < TIER_SLOTS; i++) cookTime[i] = 0;
        sync();
    }

    /**
     * Moves stacks from the back two slots of each tier into its empty front two slots. Cook progress
     * moves along with input stacks.
     */
    private boolean compact() {
        boolean moved = compactTier(INPUT_START, true);
        moved |= compactTier(OUTPUT_START, false);
        return moved;
    }

    private boolean compactTier(int start, boolean withCook) {
        boolean moved = false;
        // Each empty front slot takes the first occupied back slot. [A, −, −, D] becomes [A, D, −,
        // −], and [−, B, C, −] becomes [C, B, −, −], so order is not preserved.
        for (int f = 0; f < 2; f++) {
            int front = start + f;
            if (!inventory.get(front).method_7960()) continue;
            // A back stack moves only into an empty front slot. Gaps among the back slots are left
            // as they are.
            for (int b = 2; b < 4; b++) {
                int back = start + b;
                if (inventory.get(back).method_7960()) continue;
                inventory.set(front, inventory.get(back));
                inventory.set(back, class_1799.field_8037);
                if (withCook) {
                    // Progress follows the moved input so a half-cooked item keeps its time.
                    cookTime[front - INPUT_START] = cookTime[back - INPUT_START];
                    cookTime[back - INPUT_START] = 0;
                }
                moved = true;
                break;
            }
        }
        return moved;
    }

    /** Rotates a block-local position (XZ, in block units) about the block center by horizontal FACING. */
    private static double[] rotateAroundBlockCenter(double x, double z, class_2350 facing) {
        // The unlisted case is treated as the unrotated orientation.
        final double angle = switch (facing) {
            case field_11034 -> -90.0;
            case field_11035 -> 180.0;
            case field_11039 -> 90.0;
            default -> 0.0;
        };
        double theta = Math.toRadians(angle);
        double dx = x - 0.5;
        double dz = z - 0.5;
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        // This rotates the offset from (0.5, 0.5). For FIRE_X/FIRE_Z (0.5, 0.25), −90° gives
        // (0.75, 0.5), 180° gives (0.5, 0.75) and 0° leaves it unchanged.
        return new double[]{0.5 + dx * cos + dz * sin, 0.5 - dx * sin + dz * cos};
    }

    /** Input slots 1..4. */
    private static boolean isInputSlot(int slot) {
        return slot >= INPUT_START && slot < OUTPUT_START;
    }

    private static boolean isOutputSlot(int slot) {
        return slot >= OUTPUT_START && slot < INV_SIZE;
    }

    private boolean hasFuelToLight() {
        return hasFuel();
    }

    private Optional<class_8786<class_3861>> getRecipe(class_1937 world, class_1799 stack) {
        // Raw materials other than iron and copper, and diamond, emerald and netherite scrap ores, are
        // not smelted by the Four.
        if (stack.method_7960() || isExcluded(stack)) return Optional.empty();
        // Only the smelting recipe type is consulted. The exclusions above apply before any recipe
        // lookup.
        return world.method_8433().method_8132(class_3956.field_17546, new class_9696(stack), world);
    }

    private static boolean isExcluded(class_1799 stack) {
        // Raw materials are excluded unless tagged as iron or copper raw materials.
        if (stack.method_31573(ConventionalItemTags.RAW_MATERIALS)
                && !stack.method_31573(ConventionalItemTags.IRON_RAW_MATERIALS)
                && !stack.method_31573(ConventionalItemTags.COPPER_RAW_MATERIALS)) return true;
        if (stack.method_31573(ConventionalItemTags.DIAMOND_ORES)
                || stack.method_31573(ConventionalItemTags.EMERALD_ORES)
                || stack.method_31573(ConventionalItemTags.NETHERITE_SCRAP_ORES)) return true;
        return false;
    }

    private static boolean isFuel(class_1799 stack) {
        return FUEL_TIMES.containsKey(stack.method_7909());
    }

    private static int fuelTime(class_1799 stack) {
        // Items with no entry in FUEL_TIMES yield 0, which consumeFuel's caller treats as out of
        // fuel.
        return FUEL_TIMES.getOrDefault(stack.method_7909(), 0);
    }

    /** Drops the held stacks and the fuel pool at the block when it is broken. */
    public void dropContents(class_1937 world, class_2338 pos) {
        for (int i = 0; i < inventory.size(); i++) {
            class_1799 stack = inventory.get(i);
            if (!stack.method_7960()) class_2248.method_9577(world, pos, stack);
        }
        // The inventory and pool are cleared after dropping, so a second call drops nothing.
        inventory.clear();
        for (class_1799 s : fuel) {
            if (!s.method_7960()) class_2248.method_9577(world, pos, s);
        }
        fuel.clear();
    }

    private void sync() {
        method_5431();
        // Only the server pushes a block update. The client just marks its copy changed.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, inventory, registryLookup);
        nbt.method_10569("BurnTime", burnTime);
        nbt.method_10569("FuelTime", fuelTime);
        nbt.method_10539("CookTime", cookTime);
        nbt.method_10548("StoredXp", storedXp);
        writeFuel(nbt, fuel, registryLookup);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        inventory.clear();
        // The slots are cleared first so the loaded inventory depends only on this tag.
        class_1262.method_5429(nbt, inventory, registryLookup);
        burnTime = nbt.method_10550("BurnTime");
        fuelTime = nbt.method_10550("FuelTime");
        int[] stored = nbt.method_10561("CookTime");
        // An array of any other length leaves the current progress array in place.
        if (stored.length == TIER_SLOTS) cookTime = stored;
        storedXp = nbt.method_10583("StoredXp");
        readFuel(nbt, fuel, registryLookup);
    }

    // The fuel pool is stored as its own item list under "FuelItems", separate from the slot inventory.
    static void writeFuel(class_2487 nbt, List<class_1799> fuel, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (class_1799 s : fuel) {
            if (!s.method_7960()) list.add(s.method_57358(lookup));
        }
        nbt.method_10566("FuelItems", list);
    }

    static void readFuel(class_2487 nbt, List<class_1799> fuel, class_7225.class_7874 lookup) {
        fuel.clear();
        // 10 is the NBT compound tag type, so only compound entries are read.
        class_2499 list = nbt.method_10554("FuelItems", 10);
        for (int i = 0; i < list.size(); i++) {
            class_1799 s = class_1799.method_57360(lookup, list.method_10602(i)).orElse(class_1799.field_8037);
            // Entries that fail to decode are skipped rather than kept as empty stacks in the
            // pool.
            if (!s.method_7960()) fuel.add(s);
        }
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }

    public class_1799 getStack(int slot) {
        return inventory.get(slot);
    }
}
