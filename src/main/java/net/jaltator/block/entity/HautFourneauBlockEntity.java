/*
 * Runs the Haut Fourneau block. Players put recipe inputs into slots 1–4 through the upper
 * compartment and fuel into a separate column through the lower one. While the block is LIT,
 * serverTick burns fuel and cooks each input into one output unit in slots 5–8, banking the recipe
 * XP until an output is taken. The burn timer drops each tick by the number of inputs actually
 * cooking, with a floor of one. The click handlers share tick-stamped state for hold-to-dump, a
 * retrieval lockout after deposits and lighting by holding ModItems.FORET against the block. Every
 * server-side change ends in sync, and clientTick only animates the door and the fire.
 */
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
import net.minecraft.class_3859;
import net.minecraft.class_3956;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.class_8786;
import net.minecraft.class_9062;
import net.minecraft.class_9696;
import net.jaltator.block.HautFourneauBlock;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity du Haut Fourneau.
 *
 * <p>Slots : 0 inutilisé · 1..4 entrée · 5..8 sortie/moule. Le combustible est tenu dans une liste à part.
 */
public class HautFourneauBlockEntity extends class_2586 {

    /**
     * Nine slots indexed directly by slot number. The cooking, deposit and compaction loops never
     * touch slot 0. RAW_START..RAW_START+3 hold inputs and MOLD_START..MOLD_START+3 hold outputs,
     * so cookTime index i belongs to slot RAW_START + i.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(HautFourneauBlockEntity.INV_SIZE, class_1799.field_8037);
    /**
     * Fuel column ordered bottom to top. consumeFuel burns from index 0, placeOneFuel appends new
     * stacks at the end, and an empty-hand take removes the last one. So fuel is burned oldest
     * first and handed back newest first.
     */
    private final List<class_1799> fuel = new ArrayList<>();
    // temps de combustion restant / temps total de l'unité de combustible en cours
    private int burnTime;
    private int fuelTime;
    // temps de cuisson par slot d'entrée
    private int[] cookTime = new int[HautFourneauBlockEntity.RAW_SLOTS];
    // expérience accumulée des cuissons (jetée comme des orbes à la collecte d'une sortie)
    private float storedXp;

    // état de « tenir pour vider » (fenêtre + dernier joueur)
    private long holdStartTick = Long.MIN_VALUE;
    /**
     * Tick of the latest deposit click. shouldDumpAll compares it with HOLD_GAP_TICKS to decide
     * whether a hold is still running.
     */
    private long lastInteractTick = Long.MIN_VALUE;

    // dernier dépôt, pour le verrou de prélèvement
    private long lastDepositTick = Long.MIN_VALUE;

    /**
     * Player whose hold is being timed; a click from anyone else restarts the hold window.
     */
    private UUID holdPlayer;

    // allumage au foret (contact maintenu)
    private long igniteStartTick = Long.MIN_VALUE;// début du contact
    private long igniteLastTick = Long.MIN_VALUE;//  dernier contact (pour la tolérance)
    /**
     * Player rubbing the block; a contact from another player restarts the ignition session.
     */
    private UUID ignitePlayer;

    // ouverture de la porte (rendu uniquement)
    private float doorProgress;
    /**
     * Both door values run from 0 (closed) to 1 (open), live only on the client and are not saved
     * to NBT.
     */
    private float lastDoorProgress;

    public HautFourneauBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.HAUT_FOURNEAU, pos, state);
    }

    /**
     * Flips OPEN on the server only. It reads the state from the world rather than taking one from
     * the caller, checks that the block is still a HautFourneauBlock, and plays the opening or
     * closing sound for the new value at a pitch between 0.9 and 1.1.
     */
    private void toggleDoor(class_1937 world, class_2338 pos) {
    	if (world != null && !world.field_9236) {
            class_2680 st = world.method_8320(pos);
            if (st.method_26204() instanceof HautFourneauBlock) {
                boolean nowOpen = !st.method_11654(HautFourneauBlock.OPEN);
                world.method_8652(pos, st.method_11657(HautFourneauBlock.OPEN, nowOpen), 3);
                world.method_8396(null, pos,
                        nowOpen ? class_3417.field_15082 : class_3417.field_15131,
                        class_3419.field_15245, 0.5F, world.method_8409().method_43057() * 0.2F + 0.9F);
            }
        }
    }

    /**
     * Order matters. A new fuel unit is taken before burning, so the timer is never spent from
     * zero. The active count is taken before cooking, so items that finish this tick still speed
     * up the burn. Compaction runs last, so freed front slots refill before the next tick.
     */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, HautFourneauBlockEntity be) {
        if (!state.method_11654(HautFourneauBlock.LIT)) {
            return; // combustible non consommé tant que le feu est éteint
        }

        boolean dirty = false;

        // consommer une unité de combustible dès que la combustion en cours est épuisée ; sinon le feu s'éteint
        if (be.burnTime <= 0) {
            // consumeFuel returns 0 when the column is empty or the front item has no entry in
            // FUEL_TIMES, and either case puts the fire out.
            int time = be.consumeFuel();
            if (time <= 0) {
                be.extinguish(world, pos, state);
                return;
            }
            be.burnTime = time;
            be.fuelTime = time;
            dirty = true;
        }

        // le combustible brûle d'autant plus vite que d'entrées cuisent en même temps
        int active = 0;
        // Counts the slots that would cook this tick: an input with a recipe whose result fits
        // somewhere in the mold slots. Blocked inputs and inputs without a recipe do not speed up
        // burning.
        for (int i = 0; i < HautFourneauBlockEntity.RAW_SLOTS; i++) {
            class_1799 result = be.blastResult(world, be.inventory.get(HautFourneauBlockEntity.RAW_START + i));
            if (!result.method_7960() && be.canAcceptOutput(result)) {
                active++;
            }
        }

        // The drain is the active count with a floor of one, so an idle lit furnace still spends
        // fuel. Example: burnTime 1600 drops to 1597 with three inputs cooking and to 1599 with
        // none. Math.max(0, …) keeps the timer from going negative, so the next tick's <= 0 check
        // swaps in a new unit.
        be.burnTime = Math.max(0, be.burnTime - Math.max(1, active));

        for (int i = 0; i < HautFourneauBlockEntity.RAW_SLOTS; i++) {
            int slot = HautFourneauBlockEntity.RAW_START + i;
            class_1799 in = be.inventory.get(slot);
            // The recipe is looked up again here instead of reusing blastResult because the cook
            // time and experience come from the recipe itself.
            Optional<class_8786<class_3859>> recipe = be.getRecipe(world, in);

            if (recipe.isPresent()) {
                class_1799 result = recipe.get().comp_1933().method_59982(new class_9696(in), world.method_30349());
                // When the output has no room, the timer is held rather than reset, so cooking
                // resumes where it stopped once the mold is emptied.
                if (be.canAcceptOutput(result)) {
                    be.cookTime[i]++;
                    // Completion compares against the recipe's own cooking time. Each completion
                    // removes one input item and adds one unit to the outputs, so a slot of 16
                    // needs 16 full cycles.
                    if (be.cookTime[i] >= recipe.get().comp_1933().method_8167()) {
                        be.placeOneMold(result);
                        in.method_7934(1);
                        // Experience builds up as a float across completions and becomes orbs only
                        // when takeFrom empties a mold slot.
                        be.storedXp += recipe.get().comp_1933().method_8171();
                        be.cookTime[i] = 0;
                        dirty = true;
                    }
                }
            } else {
                // An empty slot, or one with no recipe, clears its timer so a later input starts
                // from zero.
                be.cookTime[i] = 0;
            }
        }

        // Compaction can move inputs and outputs even on ticks where nothing finished, so it also
        // counts as a change worth syncing.
        if (be.compact()) {
            dirty = true;
        }

        // on synchronise SEULEMENT sur changement réel
        if (dirty) {
            be.sync();
        }
    }

    // ══════ Client : porte et effets du feu ════════════════════════

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, HautFourneauBlockEntity be) {
    	// The previous progress is saved before stepping so getDoorProgress can blend between ticks.
    	// At 0.15 per tick a full swing takes 7 ticks, with the last step clamped.
    	be.lastDoorProgress = be.doorProgress;
        float goal = state.method_11654(HautFourneauBlock.OPEN) ? 1.0F : 0.0F;
        if (be.doorProgress < goal) {
            be.doorProgress = Math.min(goal, be.doorProgress + DOOR_STEP);
        } else if (be.doorProgress > goal) {
            be.doorProgress = Math.max(goal, be.doorProgress - DOOR_STEP);
        }
        // The door animation above runs even when unlit; only the fire effects below depend on
        // LIT.
        if (!state.method_11654(HautFourneauBlock.LIT)) {
            return;
        }
        class_5819 random = world.field_9229;
        class_2350 facing = state.method_11654(HautFourneauBlock.FACING);
        // centre du foyer, tourné selon l'orientation du bloc
        double[] center = HautFourneauBlockEntity.rotateAroundBlockCenter(HautFourneauBlockEntity.FIRE_X, HautFourneauBlockEntity.FIRE_Z, facing);
        double cx = pos.method_10263() + center[0];
        double cz = pos.method_10260() + center[1];
        double baseY = pos.method_10264() + HautFourneauBlockEntity.FIRE_Y;
        for (int i = 0; i < HautFourneauBlockEntity.FIRE_FLAMES_PER_TICK; i++) {
            // Flames are spread evenly over a FIRE_SPREAD square (±0.25 block) around the rotated
            // hearth center. They start up to 0.06 above FIRE_Y and rise at a speed of at most
            // FIRE_RISE.
            double x = cx + (random.method_43058() - 0.5) * HautFourneauBlockEntity.FIRE_SPREAD;
            double z = cz + (random.method_43058() - 0.5) * HautFourneauBlockEntity.FIRE_SPREAD;
            double y = baseY + random.method_43058() * 0.06;
            world.method_8406(class_2398.field_11240, x, y, z, (random.method_43058() - 0.5) * 0.01, random.method_43058() * HautFourneauBlockEntity.FIRE_RISE, (random.method_43058() - 0.5) * 0.01);
        }
        // Smoke appears on about one tick in four (FIRE_SMOKE_CHANCE 0.25), in a tighter area of
        // 0.6 × FIRE_SPREAD, which is ±0.15 block.
        if (random.method_43058() < HautFourneauBlockEntity.FIRE_SMOKE_CHANCE) {
            double x = cx + (random.method_43058() - 0.5) * HautFourneauBlockEntity.FIRE_SPREAD * 0.6;
            double z = cz + (random.method_43058() - 0.5) * HautFourneauBlockEntity.FIRE_SPREAD * 0.6;
            world.method_8406(class_2398.field_11251, x, baseY + 0.1, z, 0.0, 0.015, 0.0);
        }
        // coulée quand au moins une entrée est chargée
        if (be.hasMeltingRaw() && random.method_43058() < HautFourneauBlockEntity.POUR_CHANCE) {
            // POUR_X and POUR_Z are in sixteenths, so they are divided by 16 before rotation. The
            // forward velocity turns through the same angle via rotateVec, so the stream always
            // leaves the same face of the model.
            double[] p = HautFourneauBlockEntity.rotateAroundBlockCenter(HautFourneauBlockEntity.POUR_X / 16.0, HautFourneauBlockEntity.POUR_Z / 16.0, facing);
            double[] v = HautFourneauBlockEntity.rotateVec(0.0, HautFourneauBlockEntity.POUR_FORWARD, facing);
            world.method_8406(class_2398.field_11223, pos.method_10263() + p[0] + (random.method_43058() - 0.5) * 0.15, pos.method_10264() + HautFourneauBlockEntity.POUR_Y / 16.0, pos.method_10260() + p[1] + (random.method_43058() - 0.5) * 0.15, v[0], HautFourneauBlockEntity.POUR_FALL, v[1]);
        }
        // The crackle plays only when the roll against FIRE_CRACKLE_INTERVAL comes up 0, so a
        // larger interval makes it rarer.
        if (random.method_43048(HautFourneauBlockEntity.FIRE_CRACKLE_INTERVAL) == 0) {
            world.method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, class_3417.field_15006, class_3419.field_15245, 0.6f + random.method_43057() * 0.3f, (random.method_43057() * 0.4f) + 0.7f, false);
        }
    }

    /**
     * True when any input slot holds something, whether or not it can cook right now. clientTick
     * uses it only to decide whether to show the pour effect.
     */
    private boolean hasMeltingRaw() {
        for (int i = HautFourneauBlockEntity.RAW_START; i < HautFourneauBlockEntity.RAW_START + HautFourneauBlockEntity.RAW_SLOTS; i++) {
            if (!this.inventory.get(i).method_7960()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests run in a fixed order: door, the briquet item, ModItems.FORET, mold, then the
     * compartment picked by hit height. Because the door test comes first, clicking the door with
     * any item, the briquet included, only toggles the door. Both sides return the same result,
     * but only the server changes the world. lastDepositTick is stamped on both sides, so the
     * client applies the same retrieval lockout.
     */
    public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // un clic sur la porte l'ouvre ou la ferme
        if (HautFourneauBlock.isDoorHit(state, pos, hit.method_17784())) {
            if (!world.field_9236) {
                this.toggleDoor(world, pos);
            }
            return class_9062.field_47728;
        }
        if (stack.method_31574(class_1802.field_8884)) {
            // briquet : allumage immédiat s'il y a du combustible
            if (!state.method_11654(HautFourneauBlock.LIT) && this.hasFuelToLight()) {
                if (!world.field_9236) {
                    world.method_8652(pos, state.method_11657(HautFourneauBlock.LIT, true), 3);
                    world.method_8396(null, pos, class_3417.field_15145, class_3419.field_15245, 1.0f, world.method_8409().method_43057() * 0.4f + 0.8f);
                    world.method_8396(null, pos, class_3417.field_14993, class_3419.field_15245, 0.5f, world.method_8409().method_43057() * 0.3f + 0.8f);
                    // Wears the used item by one, charged to whichever hand held it.
                    stack.method_7970(1, player, (hand == class_1268.field_5808) ? class_1304.field_6173 : class_1304.field_6171);
                    this.sync();
                }
                return class_9062.field_47728;
            }
            return class_9062.field_47731;
        }
        // foret : allumage en maintenant le contact
        if (stack.method_31574(ModItems.FORET)) {
            if (!state.method_11654(HautFourneauBlock.LIT) && this.hasFuelToLight()) {
                return this.tickForet(stack, state, world, pos, player, hand);
            }
            return class_9062.field_47731;
        }
        // on ne dépose rien dans le moule
        if (HautFourneauBlock.isMoldHit(state, pos, hit.method_17784())) {
            return class_9062.field_47731;
        }
        // Hit height is measured from the bottom of the block. A hit at y + 0.7 goes to the upper
        // compartment (inputs) and one at y + 0.4 to the lower one (fuel); exactly 0.6 counts as
        // upper.
        boolean upper = hit.method_17784().field_1351 - pos.method_10264() >= HautFourneauBlockEntity.COMPARTMENT_SPLIT_Y;
        if (upper) {
            // compartiment haut : entrées, seulement porte ouverte et pour un objet qui a une recette
            if (!state.method_11654(HautFourneauBlock.OPEN) || this.getRecipe(world, stack).isEmpty()) {
                return class_9062.field_47731;
            }
            if (!world.field_9236) {
                // Each click moves one item, or up to DUMP_MAX items once shouldDumpAll reports a
                // long enough hold.
                this.depositRaw(stack, this.shouldDumpAll(world, player) ? HautFourneauBlockEntity.DUMP_MAX : 1);
            }
            this.lastDepositTick = world.method_8510();
            return class_9062.field_47728;
        }
        // The lower compartment accepts only items listed in FUEL_TIMES, and it needs no open
        // door.
        if (!isFuel(stack)) {
            return class_9062.field_47731;
        }
        if (!world.field_9236) {
            this.depositFuel(stack, this.shouldDumpAll(world, player) ? HautFourneauBlockEntity.DUMP_MAX : 1);
        }
        this.lastDepositTick = world.method_8510();
        return class_9062.field_47728;
    }

    /**
     * Uses the same door, mold and height tests as useWithItem. Inputs can be taken back only
     * through an open door. Fuel comes off the top of the column, one whole stack per click, and
     * only on the server after the lockout has passed.
     */
    public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // un clic sur la porte l'ouvre ou la ferme
        if (HautFourneauBlock.isDoorHit(state, pos, hit.method_17784())) {
            if (!world.field_9236) {
                this.toggleDoor(world, pos);
            }
            return class_1269.field_5812;
        }
        if (HautFourneauBlock.isMoldHit(state, pos, hit.method_17784())) {
            return this.takeFrom(this.firstNonEmptyMold(), state, world, pos, player);
        }
        boolean upper = hit.method_17784().field_1351 - pos.method_10264() >= HautFourneauBlockEntity.COMPARTMENT_SPLIT_Y;
        if (upper) {
            if (!state.method_11654(HautFourneauBlock.OPEN)) {
                return class_1269.field_5811;
            }
            return this.takeFrom(this.firstNonEmptyRaw(), state, world, pos, player);
        }
        if (!this.hasFuel()) {
            return class_1269.field_5811;
        }
        // verrou de prélèvement juste après un dépôt
        if (this.lastDepositTick != Long.MIN_VALUE && world.method_8510() - this.lastDepositTick < HautFourneauBlockEntity.RETRIEVE_LOCKOUT_TICKS) {
            return class_1269.field_5811;
        }
        // The client returns success without touching the column; the server performs the take and
        // syncs the result back.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        player.method_31548().method_7398(this.takeTopFuel());
        this.sync();
        return class_1269.field_5812;
    }

    /**
     * Takes the whole stack from the slot chosen by firstNonEmptyRaw or firstNonEmptyMold; -1
     * means there is nothing to take. The stack is saved before the slot is cleared so the player
     * receives it. An input slot also loses its cook progress.
     */
    private class_1269 takeFrom(int slot, class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        if (slot < 0) {
            return class_1269.field_5811;
        }
        // verrou de prélèvement juste après un dépôt
        if (this.lastDepositTick != Long.MIN_VALUE && world.method_8510() - this.lastDepositTick < HautFourneauBlockEntity.RETRIEVE_LOCKOUT_TICKS) {
            return class_1269.field_5811;
        }
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        class_1799 taken = this.inventory.get(slot).method_7972();
        this.inventory.set(slot, class_1799.field_8037);
        if (isRawSlot(slot)) {
            this.cookTime[slot - RAW_START] = 0;
        }
        if (isMoldSlot(slot)) {
            // XP is paid out in full on any output take, not per item. For example, storedXp 2.6
            // rounds to an amount of 3 and resets to 0 even if other outputs remain.
            this.dropStoredXp(world, pos);
        }
        // Compaction runs before the sync so clients see the shifted slots in the same update.
        this.compact();
        player.method_31548().method_7398(taken);
        this.sync();
        return class_1269.field_5812;
    }

    // « tenir pour vider » : au-delà de HOLD_DUMP_TICKS de clics rapprochés du même joueur, tout déposer d'un coup
    private boolean shouldDumpAll(class_1937 world, class_1657 player) {
        // Every call stamps lastInteractTick, and a gap above HOLD_GAP_TICKS or a different player
        // restarts the hold. Example with clicks every 4 ticks from tick 100: the calls at 100–116
        // deposit one item each, and the call at 120 dumps because 120 − 100 = 20 ≥
        // HOLD_DUMP_TICKS. A 7-tick gap would restart the count.
        long now = world.method_8510();
        if (!player.method_5667().equals(this.holdPlayer) || now - this.lastInteractTick > HautFourneauBlockEntity.HOLD_GAP_TICKS) {
            this.holdStartTick = now;
            this.holdPlayer = player.method_5667();
        }
        this.lastInteractTick = now;
        return now - this.holdStartTick >= HautFourneauBlockEntity.HOLD_DUMP_TICKS;
    }

    // ── allumage au foret ─────────────────────────────────────────────────────────

    /**
     * Tick d'un contact continu. Une session se remet à zéro si l'écart dépasse {@link #IGNITE_GAP_TICKS}.
     * Après le temps de chauffe, chaque tick a une chance d'allumer ; au-delà de {@link #IGNITE_CAP_TICKS} la tentative échoue.
     */
    private class_9062 tickForet(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        // Called on both sides for each contact while the block is unlit and has fuel. Session
        // tracking runs on both sides. The client stops after playing feedback, and only the
        // server rolls for ignition.
        long now = world.method_8510();
        // A session continues only for the same player with gaps of at most IGNITE_GAP_TICKS;
        // otherwise the start tick resets and the warmup starts over.
        boolean continuing = player.method_5667().equals(this.ignitePlayer) && now - this.igniteLastTick <= HautFourneauBlockEntity.IGNITE_GAP_TICKS;
        if (!continuing) {
            this.igniteStartTick = now;
            this.ignitePlayer = player.method_5667();
        }
        // The previous contact tick is kept before being overwritten so the catch chance can cover
        // every tick that elapsed since then.
        long prevTick = this.igniteLastTick;
        this.igniteLastTick = now;

        if (world.field_9236) {
            this.playForetFeedback(world, pos, state);
            return class_9062.field_47728;
        }

        // Timeline from the first contact: no chance before IGNITE_WARMUP_TICKS (40), then a roll
        // on each contact. At IGNITE_CAP_TICKS (130) with no success the attempt fizzles, which
        // also wears the item and ends the session.
        long held = now - this.igniteStartTick;
        if (held >= HautFourneauBlockEntity.IGNITE_WARMUP_TICKS) {
            // probabilité de ne pas prendre sur l'écart écoulé depuis le contact précédent
            long dt = continuing ? Math.max(1L, now - prevTick) : 1L;
            // Compounding makes the chance independent of click spacing. With 0.03 per tick and
            // contacts 4 ticks apart, noCatch = 0.97^4 ≈ 0.885, so each contact lights the fire
            // about 11.5% of the time, the same as four one-tick rolls.
            double noCatch = Math.pow(1.0D - HautFourneauBlockEntity.IGNITE_CHANCE_PER_TICK, dt);
            if (world.method_8409().method_43058() > noCatch) {
                this.foretSuccess(stack, world, pos, player, hand);
                this.resetForet();
            } else if (held >= HautFourneauBlockEntity.IGNITE_CAP_TICKS) {
                this.foretFizzle(stack, world, pos, player, hand);
                this.resetForet();
            }
        }
        return class_9062.field_47728;
    }

    /**
     * Clears the session so the next contact, by anyone, starts a fresh warmup.
     */
    private void resetForet() {
        this.igniteStartTick = Long.MIN_VALUE;
        this.igniteLastTick = Long.MIN_VALUE;
        this.ignitePlayer = null;
    }

    /** Allumage réussi : état allumé, son, usure du foret et synchronisation. */
    private void foretSuccess(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        // Takes the current state from the world before setting LIT, so other properties such as
        // OPEN and FACING are kept.
        world.method_8652(pos, world.method_8320(pos).method_11657(HautFourneauBlock.LIT, true), 3);
        world.method_8396(null, pos, class_3417.field_14993, class_3419.field_15245, 0.9f, world.method_8409().method_43057() * 0.3f + 0.7f);
        stack.method_7970(1, player, (hand == class_1268.field_5808) ? class_1304.field_6173 : class_1304.field_6171);
        this.sync();
    }

    /** Échec : son d'extinction et usure du foret. */
    private void foretFizzle(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        world.method_8396(null, pos, class_3417.field_15102, class_3419.field_15245, 0.3f, world.method_8409().method_43057() * 0.2f + 0.6f);
        stack.method_7970(1, player, (hand == class_1268.field_5808) ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** Son et fumée côté client pendant le contact. */
    private void playForetFeedback(class_1937 world, class_2338 pos, class_2680 state) {
        // Client-only feedback on each contact: a sound at the block center and three smoke puffs
        // within half the fire spread around the rotated hearth center.
        class_5819 random = world.field_9229;
        world.method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, class_3417.field_14675, class_3419.field_15245, 0.5f, (random.method_43057() * 0.2f) + 0.8f, false);
        double[] center = HautFourneauBlockEntity.rotateAroundBlockCenter(HautFourneauBlockEntity.FIRE_X, HautFourneauBlockEntity.FIRE_Z, state.method_11654(HautFourneauBlock.FACING));
        double cx = pos.method_10263() + center[0];
        double cz = pos.method_10260() + center[1];
        double baseY = pos.method_10264() + HautFourneauBlockEntity.FIRE_Y;
        for (int i = 0; i < 3; i++) {
            double x = cx + (random.method_43058() - 0.5) * HautFourneauBlockEntity.FIRE_SPREAD * 0.5;
            double z = cz + (random.method_43058() - 0.5) * HautFourneauBlockEntity.FIRE_SPREAD * 0.5;
            world.method_8406(class_2398.field_11251, x, baseY + 0.05, z, 0.0, 0.02, 0.0);
        }
    }

    public float getDoorProgress(float tickDelta) {
        // Blends the previous and current progress by tickDelta. For example, 0.3 and 0.45 with
        // tickDelta 0.5 give 0.375.
        return class_3532.method_16439(tickDelta, this.lastDoorProgress, this.doorProgress);
    }

    // entrées

    private void depositRaw(class_1799 held, int max) {
        // Moves items one at a time until max is reached, the held stack runs out or placeOneRaw
        // finds no room. The sound and sync happen once per click, and only if at least one item
        // moved.
        boolean changed = false;
        for (int n = 0; n < max && !held.method_7960() && this.placeOneRaw(held); n++) {
            changed = true;
        }
        if (changed) {
            this.playDropSound();
            this.sync();
        }
    }

    private void playDropSound() {
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8396(null, this.field_11867, class_3417.field_15197, class_3419.field_15245, 0.4F,
                    this.field_11863.method_8409().method_43057() * 0.2F + 0.9F);
        }
    }

    // place un objet dans le premier slot d'entrée vide ou complétable (limite SLOT_LIMIT, ou la taille de pile de l'objet)
    private boolean placeOneRaw(class_1799 held) {
        // Slots are scanned in order, and an empty slot wins as soon as it is reached, even if a
        // matching stack sits further along. A newly filled slot also resets its cook timer.
        for (int i = RAW_START; i < RAW_START + RAW_SLOTS; i++) {
            class_1799 slot = this.inventory.get(i);
            if (slot.method_7960()) {
                this.inventory.set(i, held.method_7971(1));
                this.cookTime[i - RAW_START] = 0;
                return true;
            }
            if (class_1799.method_31577(slot, held) && slot.method_7947() < Math.min(SLOT_LIMIT, slot.method_7914())) {
                slot.method_7933(1);
                held.method_7934(1);
                return true;
            }
        }
        return false;
    }

    // combustible

    public List<class_1799> getFuelStacks() {
        // Returns the field itself, so callers see the live column rather than a snapshot.
        return this.fuel;
    }

    /**
     * Same loop as depositRaw, bounded by the room check in placeOneFuel.
     */
    private void depositFuel(class_1799 held, int max) {
        boolean changed = false;
        for (int n = 0; n < max && !held.method_7960() && this.placeOneFuel(held); n++) {
            changed = true;
        }
        if (changed) {
            this.playDropSound();
            this.sync();
        }
    }

    // complète une pile existante, sinon ajoute une nouvelle pile en haut de la colonne
    private boolean placeOneFuel(class_1799 held) {
        // The cap counts items across the whole column and is checked before each item. A column
        // holding 64 items refuses the next deposit however many stacks it has.
        if (this.fuelTotal() >= HautFourneauBlockEntity.FUEL_MAX_TOTAL) {
            return false;
        }
        // Any matching stack below its own max stack size is topped up first, anywhere in the
        // column. Only when none fits does a new one-item stack go on top.
        for (class_1799 s : this.fuel) {
            if (class_1799.method_31577(s, held) && s.method_7947() < s.method_7914()) {
                s.method_7933(1);
                held.method_7934(1);
                return true;
            }
        }
        this.fuel.add(held.method_7971(1));
        return true;
    }

    private boolean hasFuel() {
        return !this.fuel.isEmpty();
    }

    private int fuelTotal() {
        int n = 0;
        for (class_1799 s : this.fuel) {
            n += s.method_7947();
        }
        return n;
    }

    // consomme une unité au bas de la colonne et renvoie son temps de combustion
    private int consumeFuel() {
        // An empty column gives 0, which serverTick treats as out of fuel.
        if (this.fuel.isEmpty()) return 0;
        class_1799 front = this.fuel.get(0);
        int time = fuelTime(front);
        // The remainder item is read before the count drops, while the front stack still holds its
        // item.
        class_1792 remainder = front.method_7909().method_7858();
        front.method_7934(1);
        // A burnt lava bucket leaves its bucket, dropped at the block.
        if (remainder != null) class_2248.method_9577(this.field_11863, this.field_11867, new class_1799(remainder));
        if (front.method_7960()) this.fuel.remove(0);
        return time;
    }

    /**
     * Returns null on an empty column; useEmptyHand calls this only after hasFuel has passed.
     */
    private class_1799 takeTopFuel() {
        return this.fuel.isEmpty() ? null : this.fuel.remove(this.fuel.size() - 1);
    }

    private int firstNonEmptyRaw() {
        for (int i = RAW_START; i < RAW_START + RAW_SLOTS; i++) {
            if (!this.inventory.get(i).method_7960()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * compact keeps the mold slots packed toward MOLD_START, so this finds the frontmost output,
     * which getMoldTop also shows.
     */
    private int firstNonEmptyMold() {
        for (int i = MOLD_START; i < MOLD_START + MOLD_SLOTS; i++) {
            if (!this.inventory.get(i).method_7960()) {
                return i;
            }
        }
        return -1;
    }

    // résultat de la recette pour cette entrée ; vide si pas de recette
    private class_1799 blastResult(class_1937 world, class_1799 input) {
        Optional<class_8786<class_3859>> recipe = this.getRecipe(world, input);
        if (recipe.isEmpty()) {
            return class_1799.field_8037;
        }
        return recipe.get().comp_1933().method_59982(new class_9696(input), world.method_30349());
    }

    /**
     * Uses the same placement rule as placeOneMold: true if any mold slot is empty or holds a
     * matching stack under min(MOLD_LIMIT, the result's max stack size). serverTick checks this
     * before advancing a timer, so placeOneMold always finds room.
     */
    private boolean canAcceptOutput(class_1799 result) {
        if (result.method_7960()) {
            return false;
        }
        int limit = Math.min(MOLD_LIMIT, result.method_7914());
        for (int i = MOLD_START; i < MOLD_START + MOLD_SLOTS; i++) {
            class_1799 s = this.inventory.get(i);
            if (s.method_7960()) {
                return true;
            }
            if (class_1799.method_31577(s, result) && s.method_7947() < limit) {
                return true;
            }
        }
        return false;
    }

    // complète d'abord une pile de sortie identique, sinon occupe le premier slot vide
    private void placeOneMold(class_1799 result) {
        int limit = Math.min(MOLD_LIMIT, result.method_7914());
        for (int i = MOLD_START; i < MOLD_START + MOLD_SLOTS; i++) {
            class_1799 s = this.inventory.get(i);
            if (class_1799.method_31577(s, result) && s.method_7947() < limit) {
                s.method_7933(1);
                return;
            }
        }
        for (int i = MOLD_START; i < MOLD_START + MOLD_SLOTS; i++) {
            if (this.inventory.get(i).method_7960()) {
                this.inventory.set(i, result.method_46651(1));
                return;
            }
        }
    }

    /**
     * Returns the frontmost output stack, or the empty stack when the mold is empty. The stack
     * returned is the slot's own.
     */
    public class_1799 getMoldTop() {
        int slot = this.firstNonEmptyMold();
        return slot < 0 ? class_1799.field_8037 : this.inventory.get(slot);
    }

    // jette l'XP stockée comme des orbes
    private void dropStoredXp(class_1937 world, class_2338 pos) {
        // Rounds to the nearest whole amount, so a storedXp below 0.5 is lost when the field
        // resets.
        int amount = Math.round(this.storedXp);
        this.storedXp = 0.0F;
        // Orbs spawn at the block center and only on a server world; the stored amount is cleared
        // either way.
        if (amount > 0 && world instanceof class_3218 serverWorld) {
            class_1303.method_31493(serverWorld, class_243.method_24953(pos), amount);
        }
    }

    // feu

    private void extinguish(class_1937 world, class_2338 pos, class_2680 state) {
        // Clears LIT and resets every cook timer, so partly cooked inputs start over when relit.
        // storedXp and the outputs are kept.
        world.method_8652(pos, state.method_11657(HautFourneauBlock.LIT, false), 3);
        for (int i = 0; i < RAW_SLOTS; i++) {
            this.cookTime[i] = 0;
        }
        this.sync();
    }

    // compaction

    private boolean compact() {
        boolean moved = false;
        // entrées : les deux slots de devant se remplissent depuis les deux slots de derrière
        for (int f = 0; f < RAW_SLOTS / 2; f++) {
            int front = RAW_START + f;
            if (!this.inventory.get(front).method_7960()) {
                continue;
            }
            for (int b = RAW_SLOTS / 2; b < RAW_SLOTS; b++) {
                int back = RAW_START + b;
                if (!this.inventory.get(back).method_7960()) {
                    this.inventory.set(front, this.inventory.get(back));
                    this.inventory.set(back, class_1799.field_8037);
                    this.cookTime[f] = this.cookTime[b];
                    this.cookTime[b] = 0;
                    moved = true;
                    break;
                }
            }
        }
        // sorties : chaque slot vide reprend le premier slot plein qui le suit
        for (int f = 0; f < MOLD_SLOTS; f++) {
            int front = MOLD_START + f;
            if (!this.inventory.get(front).method_7960()) {
                continue;
            }
            // Scanning from f + 1 lets one pass pack the whole row: outputs [empty, empty, X, Y]
            // become [X, Y, empty, empty].
            for (int b = f + 1; b < MOLD_SLOTS; b++) {
                int back = MOLD_START + b;
                if (!this.inventory.get(back).method_7960()) {
                    this.inventory.set(front, this.inventory.get(back));
                    this.inventory.set(back, class_1799.field_8037);
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    // aide

    /** Point (x,z) local du bloc, en [0,1], tourné autour du centre selon l'orientation. */
    private static double[] rotateAroundBlockCenter(double x, double z, class_2350 facing) {
        // One orientation gets -90°, one 180°, one 90° and every other 0°. The point is shifted to
        // the block center, rotated, then shifted back. For example, (0.25, 0.25) becomes (0.75,
        // 0.75) at 180° and (0.75, 0.25) at -90°.
        double degrees = switch (facing) {
            case field_11034 -> -90.0D;
            case field_11035 -> 180.0D;
            case field_11039 -> 90.0D;
            default -> 0.0D;
        };
        double theta = Math.toRadians(degrees);
        double dx = x - 0.5D;
        double dz = z - 0.5D;
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        return new double[]{0.5D + dx * cos + dz * sin, 0.5D - dx * sin + dz * cos};
    }

    /** Vecteur (x,z) local tourné selon l'orientation (même rotation que rotateAroundBlockCenter). */
    private static double[] rotateVec(double x, double z, class_2350 facing) {
        // Uses the same angles and matrix without the center shift, for velocities. (0, -0.03)
        // becomes about (0, 0.03) at 180° and (0.03, 0) at -90°.
        double degrees = switch (facing) {
            case field_11034 -> -90.0D;
            case field_11035 -> 180.0D;
            case field_11039 -> 90.0D;
            default -> 0.0D;
        };
        double theta = Math.toRadians(degrees);
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        return new double[]{x * cos + z * sin, -x * sin + z * cos};
    }

    /**
     * Range checks on inventory indices: 1–4 are inputs and 5–8 are outputs. Slot 0 and -1 match
     * neither.
     */
    private static boolean isRawSlot(int slot) {
        return slot >= RAW_START && slot < RAW_START + RAW_SLOTS;
    }

    private static boolean isMoldSlot(int slot) {
        return slot >= MOLD_START && slot < MOLD_START + MOLD_SLOTS;
    }

    private boolean hasFuelToLight() {
        return !this.fuel.isEmpty();
    }

    /** Recherche la recette de haut fourneau pour cet objet. */
    private Optional<class_8786<class_3859>> getRecipe(class_1937 world, class_1799 stack) {
        if (stack.method_7960()) {
            return Optional.empty();
        }
        return world.method_8433()
                .method_8132(class_3956.field_17547, new class_9696(stack), world);
    }

    /**
     * Membership in FUEL_TIMES decides what the lower compartment accepts; fuelTime falls back to
     * 0 for anything absent.
     */
    private static boolean isFuel(class_1799 stack) {
        return FUEL_TIMES.containsKey(stack.method_7909());
    }

    private static int fuelTime(class_1799 stack) {
        return FUEL_TIMES.getOrDefault(stack.method_7909(), 0);
    }

    /**
     * Drops every input, output and fuel stack at pos and empties both containers. storedXp is not
     * dropped here.
     */
    public void dropContents(class_1937 world, class_2338 pos) {
        for (int i = 0; i < this.inventory.size(); i++) {
            class_1799 stack = this.inventory.get(i);
            if (!stack.method_7960()) {
                class_2248.method_9577(world, pos, stack);
            }
        }
        this.inventory.clear();
        for (class_1799 s : this.fuel) {
            if (!s.method_7960()) {
                class_2248.method_9577(world, pos, s);
            }
        }
        this.fuel.clear();
    }

    /** Marque le bloc modifié et envoie la mise à jour aux clients. */
    private void sync() {
        // On the server, the current state is passed as both the old and the new state, since only
        // the block entity's data changed.
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, this.inventory, registryLookup);
        nbt.method_10569("BurnTime", this.burnTime);
        nbt.method_10569("FuelTime", this.fuelTime);
        nbt.method_10539("CookTime", this.cookTime);
        nbt.method_10548("StoredXp", this.storedXp);
        FourBlockEntity.writeFuel(nbt, this.fuel, registryLookup);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // Clearing first means the load starts from nine empty slots.
        this.inventory.clear();
        class_1262.method_5429(nbt, this.inventory, registryLookup);
        this.burnTime = nbt.method_10550("BurnTime");
        this.fuelTime = nbt.method_10550("FuelTime");
        int[] stored = nbt.method_10561("CookTime");
        // A cook array of any other length is ignored and the current timers stay. This keeps
        // cookTime at RAW_SLOTS entries, which serverTick and compact index directly.
        if (stored.length == RAW_SLOTS) {
            this.cookTime = stored;
        }
        this.storedXp = nbt.method_10583("StoredXp");
        FourBlockEntity.readFuel(nbt, this.fuel, registryLookup);
    }

    /**
     * Update packet sent to clients after the block update issued by sync; it carries this block
     * entity's data.
     */
    public @Nullable class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /**
     * Initial data for clients, built by method_38244 with the same registry lookup.
     */
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return this.method_38244(registryLookup);
    }

    /**
     * Exposes the live stack in a slot; indices follow the RAW_START and MOLD_START layout.
     */
    public class_1799 getStack(int slot) {
        return this.inventory.get(slot);
    }

    /**
     * Counts items across the whole fuel column, not stacks.
     */
    public static final int FUEL_MAX_TOTAL = 64;
    public static final int RAW_SLOTS = 4;
    public static final int RAW_START = 1;                    // entrées 1..4
    public static final int MOLD_SLOTS = 4;
    public static final int MOLD_START = 5;                   // sortie 5..8
    /**
     * INV_SIZE 9 covers slot 0 plus four inputs and four outputs. Changing RAW_SLOTS or MOLD_SLOTS
     * means moving MOLD_START and INV_SIZE with them.
     */
    public static final int INV_SIZE = 9;

    public static final int SLOT_LIMIT = 16;                  // limite par slot d'entrée
    public static final int MOLD_LIMIT = 64;                  // limite par slot de sortie
    private static final double COMPARTMENT_SPLIT_Y = 0.6D;   // hauteur séparant le compartiment haut (entrées) du bas (combustible)
    private static final int HOLD_GAP_TICKS = 6;              // écart max entre deux clics d'une même tenue
    private static final int HOLD_DUMP_TICKS = 20;            // durée de tenue avant de tout déposer
    /**
     * Upper bound on the items one dumping click moves; SLOT_LIMIT and FUEL_MAX_TOTAL can stop it
     * sooner.
     */
    private static final int DUMP_MAX = 64;
    private static final int RETRIEVE_LOCKOUT_TICKS = 20;     // verrou de prélèvement après un dépôt
    /**
     * Longest gap between two contacts that still counts as one ignition session.
     */
    private static final int IGNITE_GAP_TICKS = 6;
    private static final int IGNITE_WARMUP_TICKS = 40;        // frottage avant la première chance d'allumage
    /**
     * Chance per elapsed tick once warmed up, compounded over the gap in tickForet.
     */
    private static final double IGNITE_CHANCE_PER_TICK = 0.03D;
    /**
     * Session age at which an unlit attempt fizzles, 90 ticks after the warmup ends.
     */
    private static final int IGNITE_CAP_TICKS = 130;
    private static final float DOOR_STEP = 0.15F;             // progression de la porte par tick
    private static final float FIRE_CENTER_X = 8.0F;
    private static final float FIRE_CENTER_Z = 8.0F;
    /**
     * Hearth center as a block fraction, unlike POUR_X and POUR_Z, which are in sixteenths.
     */
    private static final double FIRE_X = 0.5D;
    private static final double FIRE_Z = 0.5D;
    private static final double FIRE_Y = 0.125D;                // au fond du foyer
    private static final int FIRE_FLAMES_PER_TICK = 2;
    private static final double FIRE_SPREAD = 0.5D;
    private static final double FIRE_RISE = 0.008D;
    private static final double FIRE_SMOKE_CHANCE = 0.25D;
    private static final int FIRE_CRACKLE_INTERVAL = 40;
    private static final float POUR_X = 8.0F;
    private static final double POUR_CHANCE = 0.5D;
    private static final float POUR_Y = 13.0F;
    private static final float POUR_Z = 5.0F;

    private static final double POUR_FORWARD = -0.03D;
    private static final double POUR_FALL = -0.04D;

    // temps de combustion vanilla par objet
    private static final Map<class_1792, Integer> FUEL_TIMES = class_2609.method_11196();
}
