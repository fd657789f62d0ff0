/*
 * Block entity for a touch-panel chest that shows and edits the nearest or clicking player's own
 * ender inventory, one page of 15 slots at a time. Click handlers map the hit point through
 * CoffreLayout to a slot or button and resolve the action on the server only. After each action
 * that changes slots, the code compacts the page, plays a sound and sends the player a snapshot. A
 * server tick pulls items resting on the open lid into that inventory, and a client tick animates
 * the lid. The current page is a single field shared by every player using this block, and it is
 * saved with the block.
 */
package net.jaltator.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_9062;
import net.jaltator.block.CoffreEnderBlock;
import net.jaltator.network.EnderSyncPayload;
import net.jaltator.registry.ModBlockEntities;

/**
 * Le coffre ender tactile et toute sa logique.
 *
 * <p>Le contenu affiché est l'EChest du joueur, par pages de 15 slots. Les actions sont
 * résolues côté serveur, puis un snapshot est renvoyé au joueur via {@code EnderSyncPayload.send}.
 * Le client ne fait que rendre le dernier état reçu.
 */
public class CoffreEnderBlockEntity extends class_2586 {
    /** L'EChest vanilla a 27 cases. */
    public static final int ENDER_SIZE = 27;
    /** Affichage : 15 slots par page. */
    public static final int SLOTS_PER_PAGE = CoffreLayout.SLOT_COUNT;
    /**
     * Two pages: page 0 covers slots 0..14, and page 1 covers 15..26 because pageEnd clamps to
     * ENDER_SIZE, so the second page has only 12 real slots.
     */
    public static final int PAGES = 2;

    /**
     * Button ids returned by hitButton, which uses -1 for no button.
     */
    public static final int BUTTON_TRI = 0;
    public static final int BUTTON_SWAP = 1;

    /**
     * The lid moves 0.15 per client tick, so going from closed to open takes 7 ticks (0.15 × 7 =
     * 1.05, clamped to 1).
     */
    private static final float LID_STEP = 0.15f;
    /**
     * Length of the press animation in ticks, used by buttonPress.
     */
    private static final float BUTTON_PRESS_TICKS = 4f;
    /** HOLD-À-TOUT : des clics rapides sur un slot capitalisent après ce délai (vs tap = 1). */
    private static final int HOLD_GAP_TICKS = 6;
    /**
     * A click counts as part of a held gesture once the gesture has lasted 10 ticks, each click
     * being at most HOLD_GAP_TICKS after the previous one.
     */
    private static final int HOLD_DUMP_TICKS = 10;
    /**
     * Upper bound on items moved by one dumping click.
     */
    private static final int DUMP_MAX = 64;

    /**
     * One page value for the block, not per player, so one player's swap changes what everyone
     * sees.
     */
    private int page;
    /**
     * Client-side animation state, not saved; lastLidProgress holds the previous tick's value.
     */
    private float lidProgress;
    private float lastLidProgress;

    /** Compteurs d'animation d'appui bouton (Long.MIN_VALUE = jamais appuyé). */
    private long triPressTick = Long.MIN_VALUE;
    /**
     * Set only on the client in pressButton, so the press animation is local to the clicking
     * client.
     */
    private long swapPressTick = Long.MIN_VALUE;

    /** État HOLD-À-TOUT : capitalisation depuis ce tick tant qu'on spamme les slots. */
    private long holdStartTick = Long.MIN_VALUE;
    /**
     * Only one gesture is tracked at a time, and a click from a different player restarts it.
     */
    private long lastInteractTick = Long.MIN_VALUE;
    private UUID holdPlayer;

    public CoffreEnderBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.COFFRE_ENDER, pos, state);
    }

    // ======================== Ticks ========================

    /** Absorption des items posés sur le coffre ouvert, vers l'EChest du joueur le plus proche. */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, CoffreEnderBlockEntity be) {
        // Nothing is absorbed while the lid is closed.
        if (!state.method_11654(CoffreEnderBlock.OPEN)) return;
        // Runs only when world time is a multiple of 4.
        if ((world.method_8510() & 3L) != 0L) return; // 1 tick sur 4
        // The box spans the block's full footprint from half height up to 1.6 above its base,
        // catching items resting on the open deck.
        class_238 box = new class_238(pos.method_10263(), pos.method_10264() + .5, pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 1.6, pos.method_10260() + 1);
        for (class_1542 ie : world.method_8390(class_1542.class, box,
                e -> e.method_5805() && !e.method_6983().method_7960())) {
            // Each item entity may go to a different player if the nearest player changes between
            // calls.
            be.absorb(world, pos, ie);
        }
    }

    private void absorb(class_1937 world, class_2338 pos, class_1542 ie) {
        // Chooses the nearest player within 6 blocks of the block centre, and only a server-side
        // player qualifies.
        class_1657 p = world.method_18459(pos.method_10263() + .5, pos.method_10264() + .5, pos.method_10260() + .5, 6.0, false);
        if (!(p instanceof class_3222 player)) return;
        class_1263 inv = player.method_7274();
        // Works on a copy so the entity is left untouched if nothing fits.
        class_1799 s = ie.method_6983().method_7972();
        int before = s.method_7947();
        // placeOne moves one item per call, so the loop runs until the copy is empty or the
        // current page has no room.
        while (!s.method_7960() && placeOne(inv, s)) {}
        // An unchanged count means the page accepted nothing, so there is no sound, sync or entity
        // change.
        if (s.method_7947() == before) return; // page pleine, rien ne bouge
        compact(inv);
        playSound(class_3417.field_15197, .3f);
        syncTo(player);
        // The entity is removed when everything was taken; otherwise it keeps the leftover count.
        if (s.method_7960()) ie.method_31472(); else ie.method_6979(s);
    }

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, CoffreEnderBlockEntity be) {
        // The previous progress is kept so getLidProgress can interpolate between ticks.
        be.lastLidProgress = be.lidProgress;
        // The lid target follows the block state's OPEN property.
        float goal = state.method_11654(CoffreEnderBlock.OPEN) ? 1f : 0f;
        if (be.lidProgress < goal) be.lidProgress = Math.min(goal, be.lidProgress + LID_STEP);
        else if (be.lidProgress > goal) be.lidProgress = Math.max(goal, be.lidProgress - LID_STEP);
    }

    /** Ouverture du couvercle interpolée pour le rendu (0 fermé, 1 ouvert). */
    public float getLidProgress(float tickDelta) {
        // Blends the previous and current tick values by tickDelta so the lid moves smoothly
        // between ticks.
        return class_3532.method_16439(tickDelta, lastLidProgress, lidProgress);
    }

    // ======================== Interactions serveur ========================

    /** Clic avec un item tenu. */
    public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                    class_1657 player, class_1268 hand, class_3965 hit) {
        // A closed chest treats every click as "open". The client still returns the success result
        // without acting.
        if (!state.method_11654(CoffreEnderBlock.OPEN)) {
            // coffre fermé : clic n'importe où = ouvrir
            if (!world.field_9236) { toggleOpen(world, pos); syncTo(player); }
            return class_9062.field_47728;
        }
        // Buttons are checked before sneak and slots, so sneaking on the sort button reaches
        // pressButton and sorts the whole chest.
        int btn = hitButton(state, pos, hit.method_17784());
        if (btn >= 0) { pressButton(world, pos, btn, player); return class_9062.field_47728; }
        if (player.method_5715()) { // SNEAK = dépôt rapide du sac vers l'ender
            if (!world.field_9236) quickStack(player);
            return class_9062.field_47728;
        }
        int slot = hitSlot(state, pos, hit.method_17784());
        if (slot >= 0) {
            // HOLD-À-TOUT : un tap dépose 1, une capitalisation (clics rapides) déverse le stack
            if (!stack.method_7960() && canAcceptAny(player, stack) && !world.field_9236) {
                // Example: a single tap moves 1 item, while a click within a held gesture moves up
                // to 64.
                deposit(player, stack, shouldDumpAll(world, player) ? DUMP_MAX : 1);
            }
            return class_9062.field_47728;
        }
        // Any other spot on an open chest, such as the frame or surface, closes it.
        if (!world.field_9236) toggleOpen(world, pos); // cadre/surface : ouvre-ferme
        return class_9062.field_47728;
    }

    /** Clic main vide. */
    public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos,
                                     class_1657 player, class_3965 hit) {
        // Same order as useWithItem: closed opens, then buttons, then sneak quick-stack.
        if (!state.method_11654(CoffreEnderBlock.OPEN)) {
            if (!world.field_9236) { toggleOpen(world, pos); syncTo(player); }
            return class_1269.field_5812;
        }
        int btn = hitButton(state, pos, hit.method_17784());
        if (btn >= 0) { pressButton(world, pos, btn, player); return class_1269.field_5812; }
        if (player.method_5715()) { // SNEAK = dépôt rapide du sac vers l'ender
            if (!world.field_9236) quickStack(player);
            return class_1269.field_5812;
        }
        // slot : le retrait passe par leftClickTake -> PASS ici
        int slot = hitSlot(state, pos, hit.method_17784());
        // An empty-hand click on a slot does nothing here.
        if (slot >= 0) return class_1269.field_5811;
        if (!world.field_9236) toggleOpen(world, pos); // cadre/surface : ouvre-ferme
        return class_1269.field_5812;
    }

    /** Retrait d'un slot de la page : un item, ou le stack entier si {@code whole}. */
    public void leftClickTake(class_3222 player, int localSlot, boolean whole) {
        // The chest must be open, and the local slot must be inside the 15-slot grid.
        if (!method_11010().method_11654(CoffreEnderBlock.OPEN)) return;
        if (localSlot < 0 || localSlot >= SLOTS_PER_PAGE) return;
        int slot = pageStart() + localSlot;
        // On page 1, local slots 12..14 map to 27..29, beyond the 27-slot inventory, and are
        // ignored.
        if (slot >= pageEnd()) return;
        class_1263 inv = player.method_7274();
        if (inv.method_5438(slot).method_7960()) return;
        // whole takes the full stack out of the slot; otherwise one item is split off.
        class_1799 picked = whole ? inv.method_5438(slot).method_51164() : inv.method_5438(slot).method_7971(1);
        inv.method_5431();
        // va dans l'inventaire du joueur, sinon tombe au sol
        player.method_31548().method_7398(picked);
        // Compacting closes the gap left by an emptied slot.
        compact(inv);
        playSound(class_3417.field_15197, .4f);
        syncTo(player);
    }

    /** RESTOCK : complète les stacks non pleins du sac depuis les stacks identiques de la page ender. */
    public void restock(class_3222 player) {
        // Only stacks in the player's main inventory list are topped up, and only from the current
        // page.
        if (!method_11010().method_11654(CoffreEnderBlock.OPEN)) return;
        class_1263 inv = player.method_7274();
        boolean changed = false;
        for (class_1799 s : player.method_31548().field_7547) {
            // Full or empty bag stacks are skipped.
            if (s.method_7960() || s.method_7947() >= s.method_7914()) continue;
            // Pulls from matching page stacks in slot order until the bag stack is full. Example:
            // with max 64, a bag stack of 40 and page stacks of 10 and 30 takes 10 and then 14,
            // leaving 16 on the page.
            for (int j = pageStart(); j < pageEnd() && s.method_7947() < s.method_7914(); j++) {
                class_1799 cs = inv.method_5438(j);
                if (!cs.method_7960() && class_1799.method_31577(cs, s)) {
                    int move = Math.min(cs.method_7947(), s.method_7914() - s.method_7947());
                    s.method_7933(move);
                    // Emptied page slots are left for compact to clear.
                    cs.method_7934(move);
                    changed = true;
                }
            }
        }
        if (changed) {
            inv.method_5431();
            compact(inv);
            playSound(class_3417.field_15197, .4f);
            syncTo(player);
        }
    }

    /** Snapshot à la demande. */
    public void requestSync(class_3222 player) {
        syncTo(player);
    }

    // ======================== État ouvert ========================

    private void toggleOpen(class_1937 world, class_2338 pos) {
        // Reads the live state and ignores the call if the block is no longer a CoffreEnderBlock.
        class_2680 st = world.method_8320(pos);
        if (!(st.method_26204() instanceof CoffreEnderBlock)) return;
        boolean nowOpen = !st.method_11654(CoffreEnderBlock.OPEN);
        // Only opening is blocked by a solid block above; closing always proceeds.
        if (nowOpen && isBlockedAbove(world, pos)) return; // solide au-dessus = couvercle coincé
        world.method_8652(pos, st.method_11657(CoffreEnderBlock.OPEN, nowOpen), 3);
        world.method_8396(null, pos, nowOpen ? class_3417.field_14952 : class_3417.field_15206,
                class_3419.field_15245, 0.5f, world.method_8409().method_43057() * 0.1f + 0.9f);
        // Triggers this class's override, which pushes the new state to clients.
        method_5431();
    }

    private void pressButton(class_1937 world, class_2338 pos, int which, class_1657 player) {
        // The client records the press tick only for the animation; the server does the real
        // change.
        if (world.field_9236) { // feedback visuel immédiat ; le tri réel reste autoritaire serveur
            if (which == BUTTON_TRI) triPressTick = world.method_8510();
            else swapPressTick = world.method_8510();
            return;
        }
        if (which == BUTTON_TRI) {
            if (player instanceof class_3222 sp) {
                class_1263 inv = sp.method_7274();
                // Sneaking sorts all 27 slots from slot 0, so items from both pages are merged and
                // packed from the front.
                if (player.method_5715()) {
                    // SNEAK+CLIC = TriMenu : tout l'EChest trié et compacté depuis la case 0
                    sortRange(inv, 0, ENDER_SIZE);
                    world.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.4f, 0.95f);
                } else {
                    // A plain press sorts only the visible page.
                    sortRange(inv, pageStart(), pageEnd());
                    world.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.4f, 1.2f);
                }
                inv.method_5431();
                syncTo(sp);
            }
        } else {
            // Any other button id swaps the page.
            togglePage(world, pos);
        }
    }

    /** Un bloc solide au-dessus empêche le couvercle de s'ouvrir. */
    private static boolean isBlockedAbove(class_1937 world, class_2338 pos) {
        class_2338 above = pos.method_10084();
        // Uses the block above's solid-block test at that position.
        return world.method_8320(above).method_26212(world, above);
    }

    private void togglePage(class_1937 world, class_2338 pos) {
        // Cycles 0 → 1 → 0.
        page = (page + 1) % PAGES;
        world.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.4f, 0.85f);
        method_5431();
    }

    public int getPage() {
        return page;
    }

    private int pageStart() {
        // Example: page 1 starts at 15 and ends at min(30, 27) = 27.
        return page * SLOTS_PER_PAGE;
    }

    private int pageEnd() {
        return Math.min(pageStart() + SLOTS_PER_PAGE, ENDER_SIZE);
    }

    /** Progression 0→1→0 de l'appui bouton, 0 si inactif (rendu). */
    public float buttonPress(int which, long worldTime, float tickDelta) {
        long start = which == BUTTON_TRI ? triPressTick : swapPressTick;
        if (start == Long.MIN_VALUE) return 0;
        // tickDelta adds the fraction of the current tick.
        float elapsed = (worldTime - start) + tickDelta;
        if (elapsed < 0 || elapsed > BUTTON_PRESS_TICKS) return 0;
        // Half a sine wave: elapsed 0 gives 0, elapsed 2 gives the peak 1, and elapsed 4 returns
        // to 0.
        return (float) Math.sin(elapsed / BUTTON_PRESS_TICKS * Math.PI);
    }

    // ======================== Tri & compaction ========================

    private void sortRange(class_1263 inv, int start, int end) {
        List<class_1799> items = new ArrayList<>();
        // Copies the non-empty stacks of the range.
        for (int i = start; i < end; i++) if (!inv.method_5438(i).method_7960()) items.add(inv.method_5438(i).method_7972());
        // Merging before sorting fills stacks to their maximum so fewer slots are used.
        items = mergeStacks(items);
        // Orders by the item's registry id, then by count descending, so full stacks come first
        // within one item.
        items.sort((x, y) -> {
            int c = Integer.compare(class_7923.field_41178.method_10206(x.method_7909()),
                    class_7923.field_41178.method_10206(y.method_7909()));
            return c != 0 ? c : Integer.compare(y.method_7947(), x.method_7947());
        });
        writePage(inv, start, end, items);
    }

    /** Anti-fragmentation : fusionne les stacks égaux puis compacte la page vers le haut. */
    private void compact(class_1263 inv) {
        // Unlike sortRange, compact keeps the existing order and only merges and packs the current
        // page.
        int start = pageStart(), end = pageEnd();
        List<class_1799> items = new ArrayList<>();
        for (int i = start; i < end; i++) if (!inv.method_5438(i).method_7960()) items.add(inv.method_5438(i).method_7972());
        writePage(inv, start, end, mergeStacks(items));
    }

    /**
     * Writes the list from start and clears the rest. The list never exceeds end - start, because
     * merging stacks taken from that range never adds entries.
     */
    private void writePage(class_1263 inv, int start, int end, List<class_1799> items) {
        for (int i = start; i < end; i++) {
            int k = i - start;
            inv.method_5447(i, k < items.size() ? items.get(k) : class_1799.field_8037);
        }
    }

    /**
     * Greedy merge that mutates the given copies: each stack tops up earlier equal, non-full
     * stacks before any remainder is appended. Example with max 64: 40 and 40 become 64 and 16.
     */
    private static List<class_1799> mergeStacks(List<class_1799> items) {
        List<class_1799> merged = new ArrayList<>();
        for (class_1799 s : items) {
            for (class_1799 m : merged) {
                if (class_1799.method_31577(m, s) && m.method_7947() < m.method_7914()) {
                    int mv = Math.min(s.method_7947(), m.method_7914() - m.method_7947());
                    m.method_7933(mv);
                    s.method_7934(mv);
                    if (s.method_7960()) break;
                }
            }
            if (!s.method_7960()) merged.add(s);
        }
        return merged;
    }

    // ======================== Dépôt ========================

    /** Dépose jusqu'à {@code max} items dans la page affichée ; joue 1 son si quelque chose bouge. */
    private void deposit(class_1657 player, class_1799 held, int max) {
        class_1263 inv = player.method_7274();
        boolean changed = false;
        // Moves one item per iteration and stops at max, at an empty hand or at a full page; the
        // held stack itself shrinks.
        for (int n = 0; n < max && !held.method_7960() && placeOne(inv, held); n++) changed = true;
        if (changed) {
            inv.method_5431();
            compact(inv);
            playSound(class_3417.field_15197, .4f);
            syncTo(player);
        }
    }

    /**
     * Moves exactly one item, preferring the first equal non-full stack and then the first empty
     * slot; returns false only when the page has no room.
     */
    private boolean placeOne(class_1263 inv, class_1799 held) {
        int start = pageStart(), end = pageEnd();
        for (int i = start; i < end; i++) { // d'abord compléter un stack existant
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && class_1799.method_31577(s, held) && s.method_7947() < s.method_7914()) {
                s.method_7933(1);
                held.method_7934(1);
                return true;
            }
        }
        for (int i = start; i < end; i++) { // sinon case libre
            if (inv.method_5438(i).method_7960()) {
                // The new slot receives a one-item split of the held stack.
                inv.method_5447(i, held.method_7971(1));
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors placeOne's room test without moving anything.
     */
    private boolean canAcceptAny(class_1657 player, class_1799 held) {
        class_1263 inv = player.method_7274();
        for (int i = pageStart(); i < pageEnd(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7960()) return true;
            if (class_1799.method_31577(s, held) && s.method_7947() < s.method_7914()) return true;
        }
        return false;
    }

    /** Dépose tout ce qui, dans le sac principal, matche un item de la page ender. */
    private void quickStack(class_1657 player) {
        // Only bag stacks already matching something on the page are moved, but placeOne may spill
        // them into empty page slots once matching stacks are full.
        if (!(player instanceof class_3222 sp)) return;
        class_1263 inv = sp.method_7274();
        boolean changed = false;
        for (class_1799 ps : sp.method_31548().field_7547) {
            if (ps.method_7960() || !enderHas(inv, ps)) continue;
            while (!ps.method_7960() && placeOne(inv, ps)) changed = true;
        }
        if (changed) {
            inv.method_5431();
            compact(inv);
            playSound(class_3417.field_15197, .4f);
            syncTo(sp);
        }
    }

    private boolean enderHas(class_1263 inv, class_1799 stack) {
        for (int i = pageStart(); i < pageEnd(); i++) {
            class_1799 s = inv.method_5438(i);
            // Equality here ignores count.
            if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
        }
        return false;
    }

    /** true = ce clic fait partie d'une capitalisation : déverser le stack (cap 64). */
    private boolean shouldDumpAll(class_1937 world, class_1657 player) {
        // Example: clicks at ticks 100, 105 and 110 from one player. Tick 100 starts a gesture (0
        // ≥ 10 is false), 105 continues it (5, false), and 110 dumps (10 ≥ 10). A click at 117, 7
        // ticks later, starts over.
        long now = world.method_8510();
        if (!player.method_5667().equals(holdPlayer) || now - lastInteractTick > HOLD_GAP_TICKS) {
            holdStartTick = now; // nouveau geste : tap simple
            holdPlayer = player.method_5667();
        }
        lastInteractTick = now;
        return now - holdStartTick >= HOLD_DUMP_TICKS;
    }

    // ======================== Hit -> slot / bouton (repère normalisé) ========================

    private int hitSlot(class_2680 state, class_2338 pos, class_243 hitPos) {
        // Converts the hit height to pixels; above 11 px is no longer on the slot deck.
        double nyPx = (hitPos.field_1351 - pos.method_10264()) * 16.0;
        if (nyPx > 11.0) return -1; // au-dessus du deck
        // Undoes the facing rotation so the slot grid is tested in the model frame, then scales to
        // pixels.
        double[] n = CoffreLayout.unrotate(hitPos.field_1352 - pos.method_10263(), hitPos.field_1350 - pos.method_10260(),
                state.method_11654(CoffreEnderBlock.FACING));
        return CoffreLayout.slotAt(n[0] * 16.0, n[1] * 16.0);
    }

    private int hitButton(class_2680 state, class_2338 pos, class_243 hitPos) {
        double[] n = CoffreLayout.unrotate(hitPos.field_1352 - pos.method_10263(), hitPos.field_1350 - pos.method_10260(),
                state.method_11654(CoffreEnderBlock.FACING));
        double nxPx = n[0] * 16.0, nzPx = n[1] * 16.0,
                nyPx = (hitPos.field_1351 - pos.method_10264()) * 16.0;
        // The sort button is tested first in case the boxes overlap.
        if (CoffreLayout.inBox(nxPx, nyPx, nzPx, CoffreLayout.BUTTON_TRI_BOX)) return BUTTON_TRI;
        if (CoffreLayout.inBox(nxPx, nyPx, nzPx, CoffreLayout.BUTTON_SWAP_BOX)) return BUTTON_SWAP;
        return -1;
    }

    // ======================== Utilitaires ========================

    /** Son joué côté serveur uniquement. */
    private void playSound(class_3414 sound, float volume) {
        // Sounds are played only when the entity has a world and that world is the server.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8396(null, field_11867, sound, class_3419.field_15245, volume,
                    field_11863.method_8409().method_43057() * 0.2f + 0.9f);
        }
    }

    private void syncTo(class_1657 player) {
        // Non-server players get no snapshot.
        if (player instanceof class_3222 sp) EnderSyncPayload.send(sp);
    }

    // ======================== Persistance ========================

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        // Only the page is saved; the lid and gesture state are not.
        nbt.method_10569("Page", page);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // floorMod keeps any stored value inside 0..1, for example 3 becomes 1 and -1 becomes 1.
        page = Math.floorMod(nbt.method_10550("Page"), PAGES);
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // renvoie l'état du bloc aux clients
        if (field_11863 != null && !field_11863.field_9236) {
            // Called from toggleOpen and togglePage, so page and open changes reach clients. The
            // same state is passed as old and new.
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    // ======================== Réseau (chunk) ========================

    @Override
    public class_2596<class_2602> method_38235() {
        // Clients receive this entity's data through an update packet built from it.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        // Initial chunk data reuses method_38244 with the given registry lookup, so a newly loaded
        // client also learns the page.
        return method_38244(registryLookup);
    }
}
