package net.jaltator.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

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
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2609;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3862;
import net.minecraft.class_3956;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.class_8786;
import net.minecraft.class_9062;
import net.minecraft.class_9696;
import net.jaltator.block.FumoirBlock;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * A smoker cabinet. Fuel burns in the lower compartment while the cabinet is
 * lit; smokable food in the upper compartment cooks only while the front door
 * is closed.
 *
 * <h3>Inventory</h3>
 * Nine slots: slot 0 is unused, inputs {@value #TIER_SLOTS} (indices 1–4) and
 * outputs {@value #TIER_SLOTS} (indices 5–8). Fuel is kept in a separate list.
 *
 * <h3>Interaction</h3>
 * The model is split at {@link #COMPARTMENT_SPLIT_Y}: interacting with the
 * <i>upper</i> compartment hand-loads smokable food (door must be open), the
 * lower one adds fuel. One item moves per use; continuous use for
 * {@value #HOLD_DUMP_TICKS} ticks dumps up to {@value #DUMP_MAX} items per use.
 * Bare-handed retrieval is blocked for {@value #RETRIEVE_LOCKOUT_TICKS} ticks
 * after a deposit. Right-clicking the front panel opens/closes the door.
 * Flint &amp; steel lights the cabinet if it holds fuel; <i>charbon de foret</i>
 * lights it only after being used on it continuously for a while.
 */
public class FumoirBlockEntity extends class_2586 {

    /** Slots per tier (inputs and outputs). */
    public static final int TIER_SLOTS = 4;
    public static final int INPUT_START = 1;    // smokables, manual-loaded
    public static final int OUTPUT_START = 5;   // smoked products
    public static final int INV_SIZE = 1 + TIER_SLOTS + TIER_SLOTS; // 9
    /** Total fuel units that may be loaded. */
    public static final int FUEL_MAX_TOTAL = 64;
    /** Maximum count per input or output slot. */
    public static final int SLOT_LIMIT = 16;

    /** Model split height (block-local Y) between the upper food compartment
     *  (0.45–1.0) and the lower fuel compartment (0–0.45). */
    private static final double COMPARTMENT_SPLIT_Y = 0.45;
    /** Max idle ticks between hand deposits for them to count as one hold. */
    private static final int HOLD_GAP_TICKS = 6;
    /** Held this many ticks continuously, each use dumps up to {@link #DUMP_MAX} items. */
    private static final int HOLD_DUMP_TICKS = 20;
    /** Maximum items moved by one held dump. */
    private static final int DUMP_MAX = 64;
    /** Idle ticks after a deposit before the cabinet can be emptied. */
    private static final int RETRIEVE_LOCKOUT_TICKS = 20;
    /** Max idle ticks between forêt uses for them to count as one hold. */
    private static final int IGNITE_GAP_TICKS = 6;
    /** No forêt success is possible before this many ticks of continuous use. */
    private static final int IGNITE_WARMUP_TICKS = 40;
    /** Per-tick independent landing chance once warm. */
    private static final double IGNITE_CHANCE_PER_TICK = 0.03D;
    /** A hold this long without success fizzles and starts over. */
    private static final int IGNITE_CAP_TICKS = 130;
    /** Door animation step per client tick. */
    private static final float DOOR_STEP = 0.15F;

    /** Client-side door animation progress (0 closed, 1 open), eased each client tick. */
    private float doorProgress;
    /**
     * The previous tick's progress, which getDoorProgress interpolates from.
     */
    private float lastDoorProgress;

    /** Fuel stacks in insertion order; index 0 burns first. */
    private final List<class_1799> fuel = new ArrayList<>();
    /** Ticks of burn-time remaining when lit. */
    private int burnTime;
    /** Total burn time of the current fuel item. */
    private int fuelTime;

    /** Per-input-slot cooking progress (index 0..3 ↔ inventory slot 1..4). */
    private int[] cookTime = new int[TIER_SLOTS];

    /** Experience banked from smelted items, dropped when the stored output is
     *  retrieved. */
    private float storedXp;

    /** Continuous-deposit timing. */
    private long holdStartTick = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE means no interaction or deposit has happened yet.
     */
    private long lastInteractTick = Long.MIN_VALUE;
    private long lastDepositTick = Long.MIN_VALUE;
    /** Owner of the current continuous hold; another player cannot inherit
     *  an existing hold by interacting in the same window. */
    private UUID holdPlayer;

    /** Charbon de foret ignition: the item must be used on this block
     *  continuously before it can catch. */
    private long igniteStartTick = Long.MIN_VALUE;
    private long igniteLastTick = Long.MIN_VALUE;
    /** Player currently attempting the ignition. */
    private UUID ignitePlayer;

    /** One in this many lit client ticks plays a crackle. */
    private static final int FIRE_CRACKLE_INTERVAL = 40;
    /** Fire center in model pixels. */
    private static final float FIRE_CENTER_X = 8.0F, FIRE_CENTER_Z = 8.0F;
    /** Block-local position of the fire before rotation by facing. */
    private static final double FIRE_X = 0.5D, FIRE_Z = 0.5D, FIRE_Y = 0.125D;
    /** Flame particles spawned per tick while lit (≈40/s). */
    private static final int FIRE_FLAMES_PER_TICK = 2;
    /** Horizontal scatter of the flames around the fire point. */
    private static final double FIRE_SPREAD = 0.5D;
    /** Gentle lift of the flame particles. */
    private static final double FIRE_RISE = 0.008D;
    /** Chance per tick that smoke rises from the fire while the door is closed. */
    private static final double FIRE_SMOKE_CHANCE = 0.4D;
    /** Chance per tick that the open cabinet lets smoke out of the front. */
    private static final double OPEN_SMOKE_CHANCE = 0.4D;
    private static final int OPEN_SMOKE_PUFFS = 1;
    private static final double OPEN_SMOKE_SPREAD_MUL = 3.0D;
    /** Smoke emitter position in model pixels. */
    private static final float SMOKE_EXIT_X = 8.0F, SMOKE_EXIT_Y = 3.0F, SMOKE_EXIT_Z = 2.0F;
    /** Outward drift of the smoke puffs through the opening. */
    private static final double SMOKE_OUT_VELOCITY = 0.05D;
    private static final double SMOKE_UP_VELOCITY = 0.03D;

    /** Vanilla furnace fuel times. */
    private static final Map<class_1792, Integer> FUEL_TIMES = class_2609.method_11196();

    public FumoirBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.FUMOIR, pos, state);
    }

    /**
     * Slot 0 is never used by the cabinet logic but is still saved and dropped with the rest.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(INV_SIZE, class_1799.field_8037);


    // ── Server tick ───────────────────────────────────────────────────────

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, FumoirBlockEntity be) {
        // Nothing is metered or cooked while unlit. Leftover burnTime is kept for the next
        // lighting.
        if (!state.method_11654(FumoirBlock.LIT)) {
            return; // unlit: inert; fuel is only metered while the cabinet is lit
        }

        boolean dirty = false;

        // Acquire / consume fuel.
        if (be.burnTime <= 0) {
            // An item missing from the fuel table yields 0 here. It is then treated the same as
            // running out of fuel.
            int time = be.consumeFuel();
            if (time <= 0) {
                // Fuel exhausted — put the fire out before any cooking this tick.
                be.extinguish(world, pos, state);
                return;
            } else {
                be.burnTime = time;
                be.fuelTime = time;
                dirty = true;
            }
        }

        // Heat only finishes cooking while the cabinet is closed. With the
        // door open the fuel still burns.
        boolean open = state.method_11654(FumoirBlock.OPEN);
        // The count is taken before any cooking, so this tick's drain reflects slots that can
        // progress. A slot whose output has no room counts as idle and costs no extra fuel.
        int active = 0;
        if (!open) {
            for (int i = 0; i < TIER_SLOTS; i++) {
                class_1799 result = be.smeltResult(world, be.inventory.get(INPUT_START + i));
                if (!result.method_7960() && be.canAcceptOutput(result)) {
                    active++;
                }
            }
        }
        // Burn rate scales with the number of slots that can actually cook, with a floor of 1 per
        // tick. For example, three cooking slots drain 3 per tick, so a 200-tick fuel item lasts
        // about 67 ticks. With the door open or nothing cooking, it drains 1 per tick. The clamp
        // at 0 makes the next tick pull a fresh fuel item.
        be.burnTime = Math.max(0, be.burnTime - Math.max(1, active));

        if (!open) {
            for (int i = 0; i < TIER_SLOTS; i++) {
                int slot = INPUT_START + i;
                class_1799 in = be.inventory.get(slot);
                Optional<class_8786<class_3862>> recipe = be.getRecipe(world, in);

                if (recipe.isPresent()) {
                    class_1799 result = recipe.get().comp_1933().method_59982(new class_9696(in), world.method_30349());
                    if (be.canAcceptOutput(result)) {
                        be.cookTime[i]++;
                        // Per-slot progress advances by 1 per tick whatever the fuel drain. On
                        // reaching the recipe's time, one output is placed, one input is consumed
                        // and the experience is banked.
                        if (be.cookTime[i] >= recipe.get().comp_1933().method_8167()) {
                            // canAcceptOutput was just checked, so placeOneOutput finds room for
                            // the item.
                            be.placeOneOutput(result);
                            in.method_7934(1);
                            be.storedXp += recipe.get().comp_1933().method_8171();
                            be.cookTime[i] = 0;
                            dirty = true;
                        }
                    }
                    // Output full: progress stalls rather than resetting.
                } else {
                    be.cookTime[i] = 0; // nothing smokable in this slot
                }
            }
        }

        // After cooking empties a slot, later input stacks move forward together with their
        // progress.
        if (be.compact()) {
            dirty = true;
        }

        if (dirty) {
            be.sync();
        }
    }

    // ── Client tick — client-only particles/sound ─────────────────────────

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, FumoirBlockEntity be) {
        // Door hinges open along the whole face — smooth open/close, client-side only.
        be.lastDoorProgress = be.doorProgress;
        // Each client tick moves 0.15 toward the goal and stops exactly at it, so a full swing
        // takes 7 ticks.
        float goal = state.method_11654(FumoirBlock.OPEN) ? 1F : 0F;
        if (be.doorProgress < goal) {
            be.doorProgress = Math.min(goal, be.doorProgress + DOOR_STEP);
        } else if (be.doorProgress > goal) {
            be.doorProgress = Math.max(goal, be.doorProgress - DOOR_STEP);
        }

        if (!state.method_11654(FumoirBlock.LIT)) {
            return;
        }

        class_5819 random = world.field_9229;
        // The fire point follows the rotated model, so rotate it by facing.
        double[] fire = rotateAroundBlockCenter(FIRE_X, FIRE_Z, state.method_11654(FumoirBlock.FACING));
        double cx = pos.method_10263() + fire[0];
        double cz = pos.method_10260() + fire[1];
        double baseY = pos.method_10264() + FIRE_Y;
        for (int i = 0; i < FIRE_FLAMES_PER_TICK; i++) {
            double x = cx + (random.method_43058() - 0.5D) * FIRE_SPREAD;
            double z = cz + (random.method_43058() - 0.5D) * FIRE_SPREAD;
            double y = baseY + random.method_43058() * 0.06D; /* thin flame over the coals */
            world.method_8406(class_2398.field_11240, x, y, z,
                    (random.method_43058() - 0.5D) * 0.01D,
                    random.method_43058() * FIRE_RISE,
                    (random.method_43058() - 0.5D) * 0.01D);
        }

        if (state.method_11654(FumoirBlock.OPEN)) {
            // Open door: smoke drifts out through the front opening and rises.
            if (random.method_43058() < OPEN_SMOKE_CHANCE) {
                class_2350 facing = state.method_11654(FumoirBlock.FACING);
                // Smoke leaves along the model's -Z side, where the exit sits at SMOKE_EXIT_Z/16 =
                // 0.125.
                double[] vel = rotateVec(0.0D, -SMOKE_OUT_VELOCITY, facing);
                double jitter = 1.5D;
                for (int s = 0; s < OPEN_SMOKE_PUFFS; s++) {
                    // X is 0.5 plus or minus 0.75 and can land outside the block span (-0.25 to
                    // 1.25). Z is 0.125 plus or minus 0.225.
                    double nx = SMOKE_EXIT_X / 16.0D + (random.method_43058() - 0.5D) * jitter;
                    double nz = SMOKE_EXIT_Z / 16.0D + (random.method_43058() - 0.5D) * jitter * 0.3D;
                    double[] p = rotateAroundBlockCenter(nx, nz, facing);
                    world.method_8406(class_2398.field_11237,
                            pos.method_10263() + p[0],
                            pos.method_10264() + SMOKE_EXIT_Y / 16.0D + (random.method_43058() - 0.5D) * 0.15D,
                            pos.method_10260() + p[1],
                            vel[0] + (random.method_43058() - 0.5D) * 0.01D,
                            SMOKE_UP_VELOCITY,
                            vel[1] + (random.method_43058() - 0.5D) * 0.01D);
                }
            }
        } else if (random.method_43058() < FIRE_SMOKE_CHANCE) {
            // Closed door: smoke rises from the fire itself.
            double x = cx + (random.method_43058() - 0.5D) * FIRE_SPREAD * 0.6D;
            double z = cz + (random.method_43058() - 0.5D) * FIRE_SPREAD * 0.6D;
            world.method_8406(class_2398.field_11251, x, baseY + 0.1D, z, 0.0D, 0.015D, 0.0D);
        }

        // This fires on about one client tick in 40.
        if (random.method_43048(FIRE_CRACKLE_INTERVAL) == 0) {
            world.method_8486(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D,
                    class_3417.field_17618, class_3419.field_15245,
                    0.6F + random.method_43057() * 0.3F, random.method_43057() * 0.4F + 0.7F, false);
        }
    }

    // ── Interaction (server) ──────────────────────────────────────────────

    public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand, class_3965 hit) {
        // Front-panel zone: any item just opens/closes the door.
        if (FumoirBlock.isDoorHit(state, pos, hit.method_17784())) {
            if (!world.field_9236) {
                toggleDoor(world, pos);
            }
            return class_9062.field_47728;
        }

        // Block-local hit height picks the compartment.
        boolean upper = hit.method_17784().field_1351 - pos.method_10264() >= COMPARTMENT_SPLIT_Y;

        // The early returns below give the non-success result before any durability is spent.
        // Durability is spent only when the cabinet is unlit and holds fuel.
        if (stack.method_31574(class_1802.field_8884)) {         // lights the cabinet
            if (state.method_11654(FumoirBlock.LIT)) {
                return class_9062.field_47731;
            }
            // Lighting requires loaded fuel; don't spend durability otherwise.
            if (!hasFuelToLight()) {
                return class_9062.field_47731;
            }
            if (!world.field_9236) {
                world.method_8652(pos, world.method_8320(pos).method_11657(FumoirBlock.LIT, true), 3);
                world.method_8396(null, pos, class_3417.field_15145, class_3419.field_15245, 1.0F,
                        world.method_8409().method_43057() * 0.4F + 0.8F);
                world.method_8396(null, pos, class_3417.field_14993, class_3419.field_15245, 0.5F,
                        world.method_8409().method_43057() * 0.3F + 0.8F);
                // The damage goes to the hand the item was used with.
                stack.method_7970(1, player, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
                sync();
            }
            return class_9062.field_47728;
        }

        // Charbon de foret: repeated use lights the cabinet. It never
        // inserts itself as ordinary fuel.
        if (stack.method_31574(ModItems.FORET)) {
            if (state.method_11654(FumoirBlock.LIT)) {
                return class_9062.field_47731;
            }
            if (!hasFuelToLight()) {
                return class_9062.field_47731;
            }
            return tickForet(stack, state, world, pos, player, hand);
        }

        if (upper) {
            // Hand-loading food goes through the open door only.
            if (!state.method_11654(FumoirBlock.OPEN) || getRecipe(world, stack).isEmpty()) {
                return class_9062.field_47731;
            }
            if (!world.field_9236) {
                // Hold tracking is updated only where shouldDumpAll runs, which is the server.
                depositIngredient(stack, shouldDumpAll(world, player) ? DUMP_MAX : 1);
            }
            // This is set on both sides, so the bare-hand lockout also applies to the client's own
            // handling of the click.
            lastDepositTick = world.method_8510();
            return class_9062.field_47728;
        }

        if (!isFuel(stack)) {
            return class_9062.field_47731;
        }
        if (!world.field_9236) {
            depositFuel(stack, shouldDumpAll(world, player) ? DUMP_MAX : 1);
        }
        lastDepositTick = world.method_8510();
        return class_9062.field_47728;
    }

    /** Bare-handed use toggles the door, or retrieves fuel from the lower
     *  compartment or food from the upper one (door open only). */
    public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                   class_3965 hit) {
        if (FumoirBlock.isDoorHit(state, pos, hit.method_17784())) {
            if (!world.field_9236) {
                toggleDoor(world, pos);
            }
            return class_1269.field_5812;
        }
        boolean upper = hit.method_17784().field_1351 - pos.method_10264() >= COMPARTMENT_SPLIT_Y;
        if (upper && !state.method_11654(FumoirBlock.OPEN)) {
            return class_1269.field_5811;
        }
        // The explicit sentinel check is needed because now - Long.MIN_VALUE overflows to a
        // negative number. That would always be below the lockout and block retrieval forever.
        if (lastDepositTick != Long.MIN_VALUE
                && world.method_8510() - lastDepositTick < RETRIEVE_LOCKOUT_TICKS) {
            return class_1269.field_5811;
        }
        // fuel and food are retrieved from opposite compartments:
        // bare-handing the lower one pulls out fuel, the upper one food.
        if (upper) {
            int slot = firstNonEmpty();
            if (slot < 0) {
                return class_1269.field_5811;
            }
            if (world.field_9236) {
                return class_1269.field_5812;
            }
            takeSlot(slot, player, world, pos);
            return class_1269.field_5812;
        }
        if (!hasFuel()) {
            return class_1269.field_5811;
        }
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        player.method_31548().method_7398(takeTopFuel());
        sync();
        return class_1269.field_5812;
    }

    /** Hands one stack back to a player, slot-aware: outputs drop banked XP,
     *  inputs restart their cook. */
    private void takeSlot(int slot, class_1657 player, class_1937 world, class_2338 pos) {
        class_1799 taken = this.inventory.get(slot).method_7972();
        this.inventory.set(slot, class_1799.field_8037);
        if (isInputSlot(slot)) {
            this.cookTime[slot - INPUT_START] = 0;
        }
        if (isOutputSlot(slot)) {
            dropStoredXp(world, pos);
        }
        compact();
        player.method_31548().method_7398(taken);
        sync();
    }

    private boolean shouldDumpAll(class_1937 world, class_1657 player) {
        long now = world.method_8510();
        // On a player's first use holdPlayer is null, so the mismatch restarts the hold. Without
        // that, now - Long.MIN_VALUE would overflow negative and never exceed the gap.
        if (!player.method_5667().equals(holdPlayer) || now - lastInteractTick > HOLD_GAP_TICKS) {
            holdStartTick = now;
            holdPlayer = player.method_5667();
        }
        lastInteractTick = now;
        // With uses every 4 ticks starting at tick 100, the hold reaches 20 ticks at tick 120.
        // From then on, each use moves up to 64 items. A pause longer than 6 ticks starts a new
        // hold.
        return now - holdStartTick >= HOLD_DUMP_TICKS;
    }

    private class_9062 tickForet(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                 class_1657 player, class_1268 hand) {
        long now = world.method_8510();
        // After a reset ignitePlayer is null, so the first use is never treated as continuing.
        // This matters because igniteLastTick holds the Long.MIN_VALUE sentinel, whose difference
        // would overflow.
        boolean continuing = player.method_5667().equals(ignitePlayer)
                && now - igniteLastTick <= IGNITE_GAP_TICKS;
        if (!continuing) {
            igniteStartTick = now;
            ignitePlayer = player.method_5667();
        }
        long prevTick = igniteLastTick;
        igniteLastTick = now;

        // Both sides record the hold timing, but only the server rolls for ignition. The client
        // just plays feedback on each use.
        if (world.field_9236) {
            playForetFeedback(world, pos, state);
            return class_9062.field_47728;
        }

        long held = now - igniteStartTick;
        if (held >= IGNITE_WARMUP_TICKS) {
            // Roll the per-tick chance over every tick since the previous use.
            long dt = continuing ? Math.max(1L, now - prevTick) : 1L;
            double noCatch = Math.pow(1.0D - IGNITE_CHANCE_PER_TICK, dt);
            if (world.method_8409().method_43058() > noCatch) {
                foretSuccess(stack, state, world, pos, player, hand);
                // Clearing the hold makes the next use start over, including the full 40-tick
                // warm-up.
                resetForet();
            } else if (held >= IGNITE_CAP_TICKS) {
                foretFizzle(stack, world, pos, player, hand);
                resetForet();
            }
        }
        return class_9062.field_47728;
    }

    private void resetForet() {
        igniteStartTick = Long.MIN_VALUE;
        igniteLastTick = Long.MIN_VALUE;
        ignitePlayer = null;
    }

    /** The forêt lights the cabinet; the fire then follows the ordinary
     *  fuel-metering rules. */
    private void foretSuccess(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                              class_1657 player, class_1268 hand) {
        world.method_8652(pos, world.method_8320(pos).method_11657(FumoirBlock.LIT, true), 3);
        world.method_8396(null, pos, class_3417.field_14993, class_3419.field_15245, 0.9F,
                world.method_8409().method_43057() * 0.3F + 0.7F);
        // Durability is spent only on success here or on a fizzle. Uses in between cost nothing.
        stack.method_7970(1, player, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
        sync();
    }

    /** The hold ran out without catching: fizzle, and the forêt still takes damage. */
    private void foretFizzle(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        world.method_8396(null, pos, class_3417.field_15102, class_3419.field_15245, 0.3F,
                world.method_8409().method_43057() * 0.2F + 0.6F);
        stack.method_7970(1, player, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** Client-side feedback while the forêt is being used: a sound and a few
     *  smoke puffs at the fire. */
    private void playForetFeedback(class_1937 world, class_2338 pos, class_2680 state) {
        class_5819 random = world.field_9229;
        world.method_8486(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D,
                class_3417.field_14675, class_3419.field_15245, 0.5F, random.method_43057() * 0.2F + 0.8F, false);
        double[] fire = rotateAroundBlockCenter(FIRE_X, FIRE_Z, state.method_11654(FumoirBlock.FACING));
        double cx = pos.method_10263() + fire[0];
        double cz = pos.method_10260() + fire[1];
        double baseY = pos.method_10264() + FIRE_Y;
        for (int i = 0; i < 3; i++) {
            double x = cx + (random.method_43058() - 0.5D) * FIRE_SPREAD * 0.5D;
            double z = cz + (random.method_43058() - 0.5D) * FIRE_SPREAD * 0.5D;
            world.method_8406(class_2398.field_11251, x, baseY + 0.05D, z, 0.0D, 0.02D, 0.0D);
        }
    }

    // ── Open door ──────────────────────────────────────────────────────────

    private void toggleDoor(class_1937 world, class_2338 pos) {
        if (world == null || world.field_9236) {
            return;
        }
        class_2680 st = world.method_8320(pos);
        if (!(st.method_26204() instanceof FumoirBlock)) {
            return;
        }
        boolean nowOpen = !st.method_11654(FumoirBlock.OPEN);
        world.method_8652(pos, st.method_11657(FumoirBlock.OPEN, nowOpen), 3);
        world.method_8396(null, pos, nowOpen ? class_3417.field_15082 : class_3417.field_15131,
                class_3419.field_15245, 0.5F, world.method_8409().method_43057() * 0.2F + 0.9F);
    }

    /** Eased door progress for the renderer (0 closed, 1 open). */
    public float getDoorProgress(float tickDelta) {
        return class_3532.method_16439(tickDelta, this.lastDoorProgress, this.doorProgress);
    }

    // ── Manual loading / burn-rate ─────────────────────────────────────────

    /** Deposits up to {@code max} items from {@code held} into the input slots. */
    private void depositIngredient(class_1799 held, int max) {
        boolean changed = false;
        // The loop stops at max items, at an empty hand, or when no slot accepts. The first slot
        // in order that is empty or holds a matching stack under the limit takes each item.
        for (int n = 0; n < max && !held.method_7960() && placeOneIngredient(held); n++) {
            changed = true;
        }
        if (changed) {
            playDropSound();
            sync();
        }
    }

    /** Deposits up to {@code max} items from {@code held} into the fuel list. */
    private void depositFuel(class_1799 held, int max) {
        boolean changed = false;
        for (int n = 0; n < max && !held.method_7960() && placeOneFuel(held); n++) {
            changed = true;
        }
        if (changed) {
            playDropSound();
            sync();
        }
    }

    private void playDropSound() {
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8396(null, this.field_11867, class_3417.field_15197, class_3419.field_15245, 0.4F,
                    this.field_11863.method_8409().method_43057() * 0.2F + 0.9F);
        }
    }

    private boolean placeOneIngredient(class_1799 held) {
        for (int i = INPUT_START; i < OUTPUT_START; i++) {
            class_1799 slot = this.inventory.get(i);
            if (slot.method_7960()) {
                this.inventory.set(i, held.method_7971(1));
                // A newly filled slot starts from zero, since cookTime may hold a leftover value
                // for that index.
                this.cookTime[i - INPUT_START] = 0;
                return true;
            }
            if (class_1799.method_31577(slot, held) && slot.method_7947() < SLOT_LIMIT) {
                // Adding to an existing stack keeps its cooking progress.
                slot.method_7933(1);
                held.method_7934(1);
                return true;
            }
        }
        return false;
    }

    private boolean placeOneFuel(class_1799 held) {
        // The cap counts items across all fuel stacks, for example 64 items of one kind or a mix.
        if (fuelTotal() >= FUEL_MAX_TOTAL) {
            return false;
        }
        for (class_1799 s : fuel) {
            // Matching stacks merge up to the item's own max stack size, not SLOT_LIMIT. Otherwise
            // the item starts a new stack at the end of the list.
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
        for (class_1799 s : fuel) {
            n += s.method_7947();
        }
        return n;
    }

    /**
     * Fuel burns oldest first, one item per call. The front stack is removed once it is used up.
     */
    private int consumeFuel() {
        if (fuel.isEmpty()) {
            return 0;
        }
        class_1799 front = fuel.get(0);
        int time = fuelTime(front);
        class_1792 remainder = front.method_7909().method_7858();
        front.method_7934(1);
        // A burnt lava bucket leaves its bucket, dropped at the block.
        if (remainder != null) {
            class_2248.method_9577(this.field_11863, this.field_11867, new class_1799(remainder));
        }
        if (front.method_7960()) {
            fuel.remove(0);
        }
        return time;
    }

    private class_1799 takeTopFuel() {
        // Retrieval takes the most recently added whole stack, from the opposite end to burning.
        // It returns null when the list is empty, so callers check hasFuel first.
        return fuel.isEmpty() ? null : fuel.remove(fuel.size() - 1);
    }

    private boolean hasFuel() {
        return !fuel.isEmpty();
    }

    public List<class_1799> getFuelStacks() {
        // This returns the live list, so changes made through it change the stored fuel.
        return fuel;
    }

    private int firstNonEmpty() {
        // Outputs are offered before inputs, so bare-hand retrieval empties finished products
        // first.
        for (int i = OUTPUT_START; i < INV_SIZE; i++) {
            if (!this.inventory.get(i).method_7960()) {
                return i;
            }
        }
        for (int i = INPUT_START; i < OUTPUT_START; i++) {
            if (!this.inventory.get(i).method_7960()) {
                return i;
            }
        }
        return -1;
    }

    private class_1799 smeltResult(class_1937 world, class_1799 input) {
        Optional<class_8786<class_3862>> recipe = getRecipe(world, input);
        if (recipe.isEmpty()) {
            return class_1799.field_8037;
        }
        return recipe.get().comp_1933().method_59982(new class_9696(input), world.method_30349());
    }

    /**
     * An empty result is never accepted, which also makes slots without a recipe count as idle.
     */
    private boolean canAcceptOutput(class_1799 result) {
        if (result.method_7960()) {
            return false;
        }
        // Room means an empty output slot, or a matching stack under SLOT_LIMIT (16).
        for (int i = OUTPUT_START; i < INV_SIZE; i++) {
            class_1799 s = this.inventory.get(i);
            if (s.method_7960()) {
                return true;
            }
            if (class_1799.method_31577(s, result) && s.method_7947() < SLOT_LIMIT) {
                return true;
            }
        }
        return false;
    }

    private void placeOneOutput(class_1799 result) {
        for (int i = OUTPUT_START; i < INV_SIZE; i++) {
            class_1799 s = this.inventory.get(i);
            if (s.method_7960()) {
                this.inventory.set(i, result.method_46651(1));
                return;
            }
            if (class_1799.method_31577(s, result) && s.method_7947() < SLOT_LIMIT) {
                s.method_7933(1);
                return;
            }
        }
    }

    private void dropStoredXp(class_1937 world, class_2338 pos) {
        // Rounding drops the remainder. For example, 1.4 banked rounds to 1 and the 0.4 is cleared
        // with storedXp. Experience only spawns in a server world.
        int amount = Math.round(this.storedXp);
        this.storedXp = 0F;
        if (amount > 0 && world instanceof class_3218 serverWorld) {
            class_1303.method_31493(serverWorld, class_243.method_24953(pos), amount);
        }
    }

    /** Puts the fire out once the fuel runs dry and resets all cooking progress. */
    private void extinguish(class_1937 world, class_2338 pos, class_2680 state) {
        world.method_8652(pos, state.method_11657(FumoirBlock.LIT, false), 3);
        for (int i = 0; i < TIER_SLOTS; i++) {
            this.cookTime[i] = 0; // a re-lit box starts its food fresh
        }
        sync();
    }

    /** Moves stacks of the input and output tiers forward into empty front
     *  slots. Returns whether anything moved. */
    private boolean compact() {
        // Inputs carry their cook progress when moved. Outputs have no progress to move.
        boolean moved = compactTier(INPUT_START, true);
        moved |= compactTier(OUTPUT_START, false);
        return moved;
    }

    private boolean compactTier(int start, boolean withCook) {
        boolean moved = false;
        for (int f = 0; f < TIER_SLOTS - 2; f++) {
            int front = start + f;
            if (!this.inventory.get(front).method_7960()) {
                continue;
            }
            for (int b = 2; b < TIER_SLOTS; b++) {
                int back = start + b;
                if (!this.inventory.get(back).method_7960()) {
                    this.inventory.set(front, this.inventory.get(back));
                    this.inventory.set(back, class_1799.field_8037);
                    if (withCook) {
                        this.cookTime[front - INPUT_START] = this.cookTime[back - INPUT_START];
                        this.cookTime[back - INPUT_START] = 0;
                    }
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /** Rotates a block-local {@code (x, z)} around the block center to match
     *  the model's rotation for {@code facing}. */
    private static double[] rotateAroundBlockCenter(double x, double z, class_2350 facing) {
        // The angle per facing is -90° for east, 180° for south and 90° for west. North and any
        // other direction leave the point unrotated.
        double theta = Math.toRadians(switch (facing) {
            case field_11034 -> -90.0D;
            case field_11035 -> 180.0D;
            case field_11039 -> 90.0D;
            default -> 0.0D;
        });
        double dx = x - 0.5D;
        double dz = z - 0.5D;
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        // Facing east, the point (0.5, 0.125) gives dx=0, dz=-0.375, cos=0, sin=-1, so it maps to
        // (0.875, 0.5).
        return new double[]{0.5D + dx * cos + dz * sin, 0.5D - dx * sin + dz * cos};
    }

    /** Rotates a horizontal model-space vector around +Y by the model yaw. */
    private static double[] rotateVec(double x, double z, class_2350 facing) {
        double theta = Math.toRadians(switch (facing) {
            case field_11034 -> -90.0D;
            case field_11035 -> 180.0D;
            case field_11039 -> 90.0D;
            default -> 0.0D;
        });
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        // This is the same rotation as for points but without the center offset, since velocities
        // are directions. Facing south, (0, -0.05) becomes (0, 0.05).
        return new double[]{x * cos + z * sin, -x * sin + z * cos};
    }

    private static boolean isInputSlot(int slot) {
        return slot >= INPUT_START && slot < INPUT_START + TIER_SLOTS;
    }

    private static boolean isOutputSlot(int slot) {
        return slot >= OUTPUT_START && slot < OUTPUT_START + TIER_SLOTS;
    }

    // Lighting needs at least some fuel loaded.
    private boolean hasFuelToLight() {
        return hasFuel();
    }

    private Optional<class_8786<class_3862>> getRecipe(class_1937 world, class_1799 stack) {
        if (stack.method_7960()) {
            return Optional.empty();
        }
        return world.method_8433().method_8132(class_3956.field_17548, new class_9696(stack), world);
    }

    /** Whether the stack is a vanilla furnace fuel. */
    private static boolean isFuel(class_1799 stack) {
        return FUEL_TIMES.containsKey(stack.method_7909());
    }

    private static int fuelTime(class_1799 stack) {
        return FUEL_TIMES.getOrDefault(stack.method_7909(), 0);
    }

    public void dropContents(class_1937 world, class_2338 pos) {
        // Inputs, outputs and every fuel stack drop, and both stores are then emptied.
        for (int i = 0; i < this.inventory.size(); i++) {
            class_1799 stack = this.inventory.get(i);
            if (!stack.method_7960()) {
                class_2248.method_9577(world, pos, stack);
            }
        }
        this.inventory.clear();
        for (class_1799 s : fuel) {
            if (!s.method_7960()) {
                class_2248.method_9577(world, pos, s);
            }
        }
        fuel.clear();
    }

    private void sync() {
        // This marks the entity for saving. On the server it then re-notifies with the unchanged
        // state so clients receive the update packet.
        method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, method_11010(), method_11010(), 3);
        }
    }

    // ── Storage ─────────────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, this.inventory, registryLookup);
        nbt.method_10569("BurnTime", this.burnTime);
        nbt.method_10569("FuelTime", this.fuelTime);
        nbt.method_10539("CookTime", this.cookTime);
        nbt.method_10548("StoredXp", this.storedXp);
        // The fuel list uses FourBlockEntity's read and write helpers, so both sides must stay in
        // step.
        FourBlockEntity.writeFuel(nbt, this.fuel, registryLookup);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // Clearing first makes slots absent from the saved data end up empty instead of keeping
        // old contents.
        this.inventory.clear();
        class_1262.method_5429(nbt, this.inventory, registryLookup);
        this.burnTime = nbt.method_10550("BurnTime");
        this.fuelTime = nbt.method_10550("FuelTime");
        int[] stored = nbt.method_10561("CookTime");
        // Only an array of exactly four values is taken. Otherwise the current progress is left as
        // it is.
        if (stored.length == TIER_SLOTS) {
            this.cookTime = stored;
        }
        this.storedXp = nbt.method_10583("StoredXp");
        FourBlockEntity.readFuel(nbt, this.fuel, registryLookup);
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // Update packets carry this entity's data, which is how clients see the inventory and fuel
        // for rendering.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }

    /**
     * This returns the stored stack itself.
     */
    public class_1799 getStack(int slot) {
        return this.inventory.get(slot);
    }
}
