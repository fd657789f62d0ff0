package net.jaltator.block.entity;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3803;
import net.minecraft.class_3914;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9636;
import net.jaltator.block.MeuleBlock;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * State of the Meule grinding wheel and its rotation animation.
 *
 * Repair: a damaged item held in the player's hand is put in contact with the wheel; while right
 * click is held, each grind batch restores durability in proportion to the elapsed time and costs
 * experience (one point per {@value #REPAIR_DURABILITY_PER_XP} durability, free in creative) while faint
 * sparks rise. The wheel also leaves permanent wear that the Meule cannot repair past.
 * A session stays open between batches for a short grace period, so that a frame of client/server lag
 * does not stutter the effects. Disenchanting replicates a session on the vanilla grindstone: after
 * {@value #DISENCHANT_DURATION_TICKS} ticks (10 s) of continuous pressing, the grindstone result replaces
 * the held item (the grindstone drops the XP and plays its sounds). No inventory — the items are
 * held/ground by the player, not stored here.
 */
public class MeuleBlockEntity extends class_2586 {
    /** Grind time counted for the first batch of a session (ticks). */
    private static final int GRIND_BATCH_TICKS = 4;

    /** Idle time after which a running session is closed (just above the batch period). */
    private static final int SESSION_TIMEOUT_TICKS = GRIND_BATCH_TICKS + 2;

    /** Threshold of 10 s of grinding for the disenchantment (10 s · 20 ticks). */
    private static final int DISENCHANT_DURATION_TICKS = 10 * 20;

    /** Maximum distance (blocks) between the player and the wheel's center for grinding. */
    public static final double MAX_GRIND_DISTANCE = 1.6;

    /** Repair rate in percentage of durability per second (≈ the whole item in 30 s). */
    private static final float REPAIR_PERCENT_PER_SECOND = 3.33f;

    /** Durability restored for one experience point spent. */
    private static final float REPAIR_DURABILITY_PER_XP = 12.0f;

    /** Wear accumulated per second of wheel contact, in percentage of durability. */
    private static final float WEAR_PERCENT_PER_SECOND = 0.05f;

    /** NBT key: progressively accumulated wear by the Meule. */
    private static final String WEAR_KEY = "tactile_meule_wear";

    /** Per-tick angular speed of the wheel at full spin-up (degrees/tick). */
    private static final float WHEEL_MAX_SPEED_DEG = 22.0f;

    /** Per-tick spin-up/spin-down step (degrees/tick²). */
    private static final float WHEEL_ACCEL_DEG = 3.0f;

    /** X/Y/Z of the contact point of the held item, in the model's 16-pixel frame. */
    private static final float CONTACT_X = 8.0f;
    private static final float CONTACT_Y = 14.0f;
    private static final float CONTACT_Z = 8.0f;

    /** True while the player holds right click on the wheel (read client-side to spin the rendered wheel). */
    private boolean active;

    /** Game tick of the last grind (repair or disenchantment), server-side; {@code Long.MIN_VALUE} = none. */
    private long lastGrindTick = Long.MIN_VALUE;

    /** Grind ticks accumulated in the current disenchantment session (reset on session close, success or a repair). */
    private int disenchantTicks;

    /**
     * Fractional experience accumulator for the repair cost (server-side): holds the residual XP
     * below one whole point; the cost is deducted only once a full point has accumulated.
     */
    private float xpDebt;

    /**
     * Fractional repair debt (server-side): holds the residual durability below one whole point, so that
     * short batches are not truncated to zero and the fractions add up until a whole point can be healed.
     */
    private float repairDebt;

    /** Wheel angle in degrees (client only), the integral of the wheel speed. */
    private float wheelAngle;
    /** Previous wheel angle — for interpolation between frames. */
    private float lastWheelAngle;
    /** Current per-tick angular speed (degrees/tick): rises while grinding, falls when it stops. */
    private float wheelSpeed;

    public MeuleBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MEULE, pos, state);
    }

    /**
     * Physics of the wheel (client): eases the rotation speed toward the target (0 or max)
     * with constant acceleration — it spins up while held and coasts down to a stop
     * when released. The visible angle is the integral of the speed, so no "elastic snap back" effect.
     */
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, MeuleBlockEntity be) {
        // The client only animates the wheel and returns before the server-side session check.
        if (world.field_9236) {
            be.lastWheelAngle = be.wheelAngle;
            float target = be.active ? WHEEL_MAX_SPEED_DEG : 0.0f;
            if (be.wheelSpeed < target) {
                // At 3°/tick² the wheel goes 3, 6 … 21 and the eighth tick clamps to 22°/tick.
                // After release it coasts to zero over the same eight ticks.
                be.wheelSpeed = Math.min(target, be.wheelSpeed + WHEEL_ACCEL_DEG);
            } else if (be.wheelSpeed > target) {
                be.wheelSpeed = Math.max(target, be.wheelSpeed - WHEEL_ACCEL_DEG);
            }
            // The angle is never wrapped. Interpolating between an unwrapped lastWheelAngle and
            // wheelAngle keeps every frame turning forward.
            be.wheelAngle += be.wheelSpeed;
            return;
        }
        // Close the session after inactivity: the wheel goes idle.
        if (be.active && (be.lastGrindTick == Long.MIN_VALUE
                || world.method_8510() - be.lastGrindTick > SESSION_TIMEOUT_TICKS)) {
            // The explicit Long.MIN_VALUE test matters because now - Long.MIN_VALUE overflows to a
            // negative number that would never exceed the timeout. Only Active is saved, so a
            // wheel reloaded as active closes here on its first server tick.
            be.active = false;
            be.disenchantTicks = 0;
            be.sync();
        }
    }

    /**
     * Right click on the wheel with an item: runs a repair batch (paying XP for the restored durability)
     * or a disenchantment batch (accumulated grinding time toward the grindstone threshold).
     */
    public class_9062 useWithItem(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        boolean repairable = isRepairable(stack);
        boolean disenchantable = hasRemovableEnchantment(stack);
        if (!repairable && !disenchantable) return class_9062.field_47731;
        if (!withinGrindRange(player, pos)) return class_9062.field_47731;
        // The client reports the use without acting. All grinding state lives on the server.
        if (world.field_9236) return class_9062.field_47729;

        long now = world.method_8510();
        // Same overflow guard as in tick. With a 6-tick timeout, a gap of 7 ticks or more starts a
        // new session.
        boolean freshSession = this.lastGrindTick == Long.MIN_VALUE
                || now - this.lastGrindTick > SESSION_TIMEOUT_TICKS;

        // Effective grind time: the ticks elapsed since the last batch (a fresh session counts as one
        // batch), so the progress rate does not depend on how often the batches land.
        int elapsed;
        if (freshSession) {
            elapsed = GRIND_BATCH_TICKS;
            // New session: reset the debts and any partial progress.
            this.disenchantTicks = 0;
            this.xpDebt = 0.0f;
            this.repairDebt = 0.0f;
        } else {
            // A zero or negative gap counts as one tick. Inside a session the gap is at most 6,
            // since larger gaps start a fresh session.
            elapsed = (int) class_3532.method_53062(now - this.lastGrindTick, 1L, 8L);
        }
        this.lastGrindTick = now;
        // Only the first contact of the session syncs the spinning wheel to the clients.
        if (!this.active) {
            // active changes only here and in tick. Clients therefore get one sync when a session
            // opens and one when it closes, not one per batch.
            this.active = true;
            this.sync();
        }

        if (repairable) {
            // Repair: each batch restores durability proportional to the elapsed time and pays
            // XP for the restored portion. Any disenchant progress is discarded.
            // In creative mode no XP is required or paid.
            this.disenchantTicks = 0;
            boolean creative = player.method_31549().field_7477;
            // Without experience and outside creative, nothing is healed or worn. The use is still
            // consumed and the session stays open.
            if (creative || playerHasExperience(player)) {
                // Worked example for max 250 and a 4-tick batch: repair adds 250 × 0.0333 × 0.2 ≈
                // 1.665 points and wear adds 250 × 0.0005 × 0.2 = 0.025. Wear therefore reaches
                // the 0.5 that rounds the floor up to 1 after 20 such batches.
                int max = stack.method_7936();
                // Cannot repair below the wear floor left by earlier Meule sessions.
                int floor = wearFloor(stack);
                // Fractions below one whole point accumulate in repairDebt and are applied once
                // they reach one, never lost by rounding.
                this.repairDebt += max * (REPAIR_PERCENT_PER_SECOND / 100.0f) * (elapsed / 20.0f);
                // Healing is capped at the damage above the wear floor, so repair never goes past
                // it. In the example above, heal is 1 and repairDebt keeps about 0.665.
                int heal = Math.min((int) this.repairDebt, stack.method_7919() - floor);
                if (heal > 0) {
                    this.repairDebt -= heal;
                    stack.method_7974(stack.method_7919() - heal);
                    if (!creative) {
                        // Each healed point costs 1/12 of an experience point. Twelve healed
                        // points add up to one whole point, which is taken off through method_7255
                        // with a negative amount.
                        this.xpDebt += heal / REPAIR_DURABILITY_PER_XP;
                        int points = (int) this.xpDebt;
                        if (points > 0) {
                            player.method_7255(-points);
                            this.xpDebt -= points;
                        }
                    }
                }
                // Wear accumulates with contact time across sessions, raising the floor
                // the Meule cannot repair past.
                addWear(stack, max * (WEAR_PERCENT_PER_SECOND / 100.0f) * (elapsed / 20.0f));
                playGrindEffects(world, pos, false);
            }
            return class_9062.field_47729;
        }

        // Disenchantment: after the threshold of continuous grinding, a session on the vanilla
        // grindstone is simulated to obtain its result. The grindstone's sounds and the XP
        // drop come with it.
        this.disenchantTicks += elapsed;
        // Disenchant effects play on every batch. The grindstone result comes only at the
        // threshold.
        playGrindEffects(world, pos, true);
        // With batches 4 ticks apart, the 200-tick threshold is reached after 50 batches. A repair
        // batch or a session close resets the count to zero.
        if (this.disenchantTicks >= DISENCHANT_DURATION_TICKS) {
            disenchant(stack, world, pos, player, hand);
            this.disenchantTicks = 0;
        }
        return class_9062.field_47729;
    }

    /** Replicates a session on the vanilla grindstone and puts its result in the player's hand. */
    private void disenchant(class_1799 held, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        // A fresh handler is built on each call and nothing about it is kept.
        HeadlessGrindstone grindstone = new HeadlessGrindstone(player.method_31548(),
                class_3914.method_17392(world, pos));
        // A copy goes in, so the held stack changes only when a result is put in the hand.
        grindstone.setInput(held.method_7972());
        class_1799 result = grindstone.result();
        if (result.method_7960()) return; // no longer disenchantable
        // The result is read before taking the output, because taking runs the grindstone's take
        // handling (sounds and XP drop).
        grindstone.takeOutput(player);
        player.method_6122(hand, result);
        world.method_8396(null, pos, class_3417.field_14833,
                class_3419.field_15245, 0.7f, 0.5f);
    }

    /**
     * Whether the player has any experience (levels, bar progress or total points)
     * to pay the repair cost.
     */
    private static boolean playerHasExperience(class_1657 player) {
        return player.field_7520 > 0
                || player.field_7510 > 0.0f
                || player.field_7495 > 0;
    }

    public static boolean isGrindTarget(class_1799 stack) {
        return isRepairable(stack) || hasRemovableEnchantment(stack);
    }

    public static boolean isRepairable(class_1799 stack) {
        // Damage must be strictly above the wear floor. An item worn down to its floor no longer
        // counts as repairable.
        return stack.method_7963() && stack.method_7919() > wearFloor(stack);
    }

    /** Damage floor: the Meule cannot repair the steel already worn by the wheel. */
    private static int wearFloor(class_1799 stack) {
        // Wear is stored as a float and rounded here: 0.4 gives a floor of 0, 0.5 a floor of 1.
        // The floor is capped at the max damage.
        return Math.min(Math.round(getWear(stack)), stack.method_7936());
    }

    /** Accumulated wear in the item (in durability points; 0 if none). */
    private static float getWear(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // Missing custom data reads as zero wear.
        return data != null ? data.method_57461().method_10583(WEAR_KEY) : 0f;
    }

    /** Adds {@code inc} of accumulated wear to the item (capped at the max durability) and saves it. */
    private static void addWear(class_1799 stack, float inc) {
        // Zero or negative increments are ignored, so addWear never lowers wear.
        if (inc <= 0f) return;
        float wear = Math.min(getWear(stack) + inc, stack.method_7936());
        class_9279.method_57452(class_9334.field_49628, stack, nbt ->
                nbt.method_10548(WEAR_KEY, wear));
    }

    /** Removes the accumulated wear from the item. */
    public static void clearWear(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // The data is rewritten only when the key is present, so items that carry no wear are left
        // as they are.
        if (data != null && data.method_57450(WEAR_KEY)) {
            class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10551(WEAR_KEY));
        }
    }

    /** Server-side range check between the player and the wheel's block. */
    public static boolean withinGrindRange(class_1657 player, class_2338 pos) {
        double r = MAX_GRIND_DISTANCE;
        // Squared distances are compared to avoid a square root. The limit is 1.6² = 2.56,
        // measured from the block's center.
        return player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= r * r;
    }

    /** Whether the item has at least one enchantment outside the excluded tag. */
    private static boolean hasRemovableEnchantment(class_1799 stack) {
        for (class_6880<class_1887> e : class_1890.method_57532(stack).method_57534()) {
            // Enchantments inside the excluded tag don't count. A single one outside it is enough.
            if (!e.method_40220(class_9636.field_51551)) return true;
        }
        return false;
    }

    private void playGrindEffects(class_1937 world, class_2338 pos, boolean enchanted) {
        if (world instanceof class_3218 sw) {
            class_2350 facing = this.method_11010().method_11654(MeuleBlock.FACING);
            // Contact point of the item on the wheel, rotated with the block's facing.
            double[] c = rotateAroundBlockCenter(CONTACT_X / 16.0, CONTACT_Z / 16.0, facing);
            double ix = pos.method_10263() + c[0];
            double iy = pos.method_10264() + CONTACT_Y / 16.0; // contact height (14/16)
            double iz = pos.method_10260() + c[1];
            if (enchanted) {
                sw.method_14199(class_2398.field_11215, ix, iy + 0.2, iz, 6, 0.25, 0.3, 0.25, 0.5);
            } else {
                sw.method_14199(class_2398.field_11205, ix, iy, iz, 4, 0.12, 0.05, 0.12, 0.08);
            }
        }
        world.method_8396(null, pos, class_3417.field_16865, class_3419.field_15245,
                0.25f, 0.9f + world.method_8409().method_43057() * 0.2f);
    }

    /** Rotates an XZ point around the block center according to the facing (for particles placed in world). */
    private static double[] rotateAroundBlockCenter(double x, double z, class_2350 facing) {
        double deg = switch (facing) {
            case field_11034 -> -90; case field_11035 -> 180; case field_11039 -> 90; default -> 0;
        };
        double rad = Math.toRadians(deg);
        double dx = x - 0.5, dz = z - 0.5;
        double cos = Math.cos(rad), sin = Math.sin(rad);
        // Example: in the 90° case the point (1.0, 0.5) maps to (0.5, 0.0).
        return new double[] { 0.5 + dx * cos + dz * sin, 0.5 - dx * sin + dz * cos };
    }

    private void sync() {
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        // Only Active is saved. lastGrindTick, both debts and disenchant progress are not, so a
        // reload ends any session.
        nbt.method_10556("Active", this.active);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        this.active = nbt.method_10577("Active");
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // Clients receive the full NBT, including Active, which drives the rendered spin.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return this.method_38244(registryLookup);
    }

    /** Interpolated wheel angle (degrees) for the renderer. */
    public float getWheelAngle(float tickDelta) {
        return class_3532.method_16439(tickDelta, this.lastWheelAngle, this.wheelAngle);
    }

    /**
     * Vanilla grindstone screen handler driven without a screen: the exact way to obtain the
     * grindstone result (enchantment removal + XP drop) without reimplementing it. It is never
     * opened on a real player — just set the input and read the output.
     */
    private static final class HeadlessGrindstone extends class_3803 {
        HeadlessGrindstone(class_1661 playerInventory, class_3914 context) {
            super(0, playerInventory, context);
        }

        /** Places the stack in the input slot and recalculates the result. */
        void setInput(class_1799 stack) {
            class_1735 input = this.method_7611(0);
            input.method_53512(stack);
            // Notifying the handler about the input slot's inventory makes it recompute the output
            // slot.
            this.method_7609(input.field_7871);
        }

        /** The result recalculated by the grindstone (EMPTY if no longer disenchantable). */
        class_1799 result() {
            return this.method_7611(2).method_7677();
        }

        /** Triggers the output slot's take handling (sounds + XP drop) to consume the result. */
        void takeOutput(class_1657 player) {
            class_1735 output = this.method_7611(2);
            output.method_7667(player, output.method_7677());
        }
    }
}
