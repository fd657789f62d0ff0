/*
 * Backs a two-page, thirty-slot storage block whose items are put in and taken out by clicking
 * straight on the block instead of through a menu. Each click's hit position is resolved into a
 * button, a slot or the rest of the block, then routed to open/close, sort, page switch, deposit
 * or quick-stack logic that runs on the server. After every change to the current page, compact()
 * merges that page's stacks and packs them to its front, and then method_5431() marks the entity
 * changed and, on the server, notifies the world so clients resync. On the client, ticking only
 * animates the lid and the buttons, from the OPEN state and the recorded press ticks. A loot table
 * set beforehand is rolled into the inventory the first time the block is opened on the server.
 */
package net.jaltator.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_173;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8567;
import net.minecraft.class_9062;
import net.jaltator.block.CoffreBlock;
import net.jaltator.registry.ModBlockEntities;

public class CoffreBlockEntity extends class_2586 implements class_1263 {
    /**
     * The flat index of a slot is page * SLOTS_PER_PAGE + local slot, so local slot 4 on page 1 is
     * index 19.
     */
    public static final int SLOTS_PER_PAGE = 15;
    public static final int PAGES = 2;
    /**
     * 15 * 2 = 30 slots in total. The container methods expose them all as one inventory.
     */
    public static final int SIZE = SLOTS_PER_PAGE * PAGES;
    /**
     * Ids returned by hitButton and passed to pressButton and buttonPress.
     */
    public static final int BUTTON_TRI = 0;
    public static final int BUTTON_SWAP = 1;

    // Per-tick step of the lid animation towards open (1) or closed (0).
    private static final float LID_STEP = 0.15F;
    /**
     * Length of the press animation. buttonPress maps 0..4 elapsed ticks onto half a sine wave.
     */
    private static final float BUTTON_PRESS_TICKS = 4F;

    // Repeated uses by the same player no more than HOLD_GAP_TICKS apart count
    // as one hold; once it has lasted HOLD_DUMP_TICKS, each use deposits up to
    // DUMP_MAX items instead of one.
    private static final int HOLD_GAP_TICKS = 6;
    /**
     * Counted from the first use of a hold, so a hold has to span at least 10 ticks before dumping
     * starts.
     */
    private static final int HOLD_DUMP_TICKS = 10;
    private static final int DUMP_MAX = 64;

    /**
     * Fixed length of 30, filled with empty stacks. Entries are replaced, never removed, so the
     * size never changes.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(SIZE, class_1799.field_8037);
    /**
     * Index of the current page, always 0 or 1: togglePage wraps it and loading applies floorMod.
     * Deposits, taking, restocking and compacting all act on this page only.
     */
    private int page;
    /**
     * Pending loot table. It is cleared before it is rolled, so it is rolled at most once.
     */
    private class_5321<class_52> lootTable;
    private long lootTableSeed;
    private float lidProgress;
    private float lastLidProgress;
    /**
     * Long.MIN_VALUE marks "never pressed", which buttonPress checks before doing any arithmetic.
     */
    private long triPressTick = Long.MIN_VALUE;
    private long swapPressTick = Long.MIN_VALUE;
    private long holdStartTick = Long.MIN_VALUE;
    private long lastInteractTick = Long.MIN_VALUE;
    /**
     * Starts as null, so the first use never matches and always begins a new hold.
     */
    private UUID holdPlayer;

    public CoffreBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.COFFRE, pos, state);
    }

    // Server side: while the coffre stands open, item entities just above it
    // are pulled into the current page; whatever does not fit stays on the
    // entity. Runs every 4 ticks.
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, CoffreBlockEntity be) {
        if (!state.method_11654(CoffreBlock.OPEN)) return;
        // Skips any tick whose world time is not a multiple of 4: only times ending in binary 00
        // get through.
        if ((world.method_8510() & 3) != 0) return;
        // The box covers the block's own footprint, from half a block up to 1.6 blocks above its
        // base.
        class_238 box = new class_238(pos.method_10263(), pos.method_10264() + 0.5,
            pos.method_10260(), pos.method_10263() + 1.0, pos.method_10264() + 1.6, pos.method_10260() + 1.0);
        for (class_1542 ie : world.method_8390(class_1542.class, box,
                e -> e.method_5805() && !e.method_6983().method_7960())) {
            be.absorb(ie);
        }
    }

    /**
     * Moves as much of an item entity's stack as the current page accepts, one item at a time,
     * working on a copy of the stack.
     */
    private void absorb(class_1542 ie) {
        // A copy is used, so the entity is only changed once the number actually absorbed is
        // known.
        class_1799 s = ie.method_6983().method_7972();
        int before = s.method_7947();
        while (!s.method_7960() && placeOne(s)) {
        }
        // Nothing fitted (for example, a page full of other items): no sound, no sync, and the
        // entity is left as it was.
        if (s.method_7947() == before) return;
        compact();
        playSound(class_3417.field_15197, 0.3F);
        method_5431();
        // A fully absorbed stack removes the entity. Otherwise the entity gets the remainder back.
        if (s.method_7960()) ie.method_31472();
        else ie.method_6979(s);
    }

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, CoffreBlockEntity be) {
        // The previous progress is kept so rendering can interpolate between ticks.
        be.lastLidProgress = be.lidProgress;
        float goal = state.method_11654(CoffreBlock.OPEN) ? 1.0F : 0.0F;
        // At 0.15 per tick, opening goes 0.15, 0.30, and so on up to 0.90, then min(1, 1.05) = 1
        // on the seventh tick.
        if (be.lidProgress < goal) {
            be.lidProgress = Math.min(goal, be.lidProgress + LID_STEP);
        } else if (be.lidProgress > goal) {
            be.lidProgress = Math.max(goal, be.lidProgress - LID_STEP);
        }
    }

    public float getLidProgress(float tickDelta) {
        // Linear interpolation by the partial tick. For example, with delta 0.5, last 0.30 and
        // current 0.45, it returns 0.375.
        return class_3532.method_16439(tickDelta, lastLidProgress, lidProgress);
    }

    // Right-click with an item, resolved from the click's hit position. Both
    // sides run the dispatch; inventory changes happen on the server only.
    public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // A use on a closed coffre only opens it. Hit positions are ignored until it stands open.
        if (!state.method_11654(CoffreBlock.OPEN)) {
            if (!world.field_9236) toggleOpen(world, pos);
            return class_9062.field_47728;
        }
        // Buttons are checked first, then sneaking, then the slots.
        int btn = hitButton(state, pos, hit.method_17784());
        if (btn >= 0) {
            // The press itself runs on both sides: the client animates the button and the server
            // acts on it.
            pressButton(world, pos, btn, player.method_5715());
            return class_9062.field_47728;
        }
        if (player.method_5715()) {
            // Shift + clic: les stacks du joueur déjà présents dans la page
            // courante y sont rangés d'un coup.
            if (!world.field_9236) quickStack(player);
            return class_9062.field_47728;
        }
        int slot = hitSlot(state, pos, hit.method_17784());
        if (slot >= 0) {
            // canAcceptAny keeps a full page from reaching deposit. The client skips the deposit
            // but still reports success below.
            if (!stack.method_7960() && canAcceptAny(stack) && !world.field_9236) {
                // One item per use; a held use dumps up to DUMP_MAX items.
                deposit(stack, shouldDumpAll(world, player) ? DUMP_MAX : 1, world, pos);
            }
            return class_9062.field_47728;
        }
        // Anywhere else on the block closes it.
        if (!world.field_9236) toggleOpen(world, pos);
        return class_9062.field_47728;
    }

    // Empty-hand right-click: open/close, button presses and quick stack; a
    // click on a slot passes.
    public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The same dispatch as useWithItem, except that a slot hit does not deposit anything.
        if (!state.method_11654(CoffreBlock.OPEN)) {
            if (!world.field_9236) toggleOpen(world, pos);
            return class_1269.field_5812;
        }
        int btn = hitButton(state, pos, hit.method_17784());
        if (btn >= 0) {
            pressButton(world, pos, btn, player.method_5715());
            return class_1269.field_5812;
        }
        if (player.method_5715()) {
            // Symétrie avec la main pleine: shift + clic range les stacks du
            // joueur déjà présents dans la page courante.
            if (!world.field_9236) quickStack(player);
            return class_1269.field_5812;
        }
        int slot = hitSlot(state, pos, hit.method_17784());
        if (slot >= 0) {
            // With an empty hand a slot click changes nothing. Items leave the page through
            // leftClickTake instead.
            return class_1269.field_5811;
        }
        if (!world.field_9236) toggleOpen(world, pos);
        return class_1269.field_5812;
    }

    // Takes from the targeted slot of the current page: one item, or the
    // whole stack when `whole` is set.
    public void leftClickTake(class_1657 player, int localSlot, boolean whole) {
        if (!method_11010().method_11654(CoffreBlock.OPEN)) return;
        // localSlot is relative to the page. It is mapped to a flat index on the next line, so
        // page 1 slot 0 is index 15.
        if (localSlot < 0 || localSlot >= SLOTS_PER_PAGE) return;
        int slot = page * SLOTS_PER_PAGE + localSlot;
        if (inventory.get(slot).method_7960()) return;
        class_1799 slotStack = inventory.get(slot);
        // Both branches reduce the slot's stack in place, so compact() afterwards removes a slot
        // that was emptied.
        class_1799 taken = whole ? slotStack.method_51164() : slotStack.method_7971(1);
        player.method_31548().method_7398(taken);
        compact();
        playSound(class_3417.field_15197, 0.4F);
        method_5431();
    }

    // Inverse du shift-clic: chaque stack de l'inventaire du joueur qui
    // correspond à un stack du coffre (sur la page courante) s'y remplit,
    // rien de plus — les items que le coffre ne possède pas restent au joueur.
    public void restock(class_1657 player) {
        if (!method_11010().method_11654(CoffreBlock.OPEN)) return;
        boolean changed = false;
        List<class_1799> main = player.method_31548().field_7547;
        for (class_1799 ps : main) {
            // Full stacks are skipped because they have no room left to fill.
            if (ps.method_7960() || ps.method_7947() >= ps.method_7914()) continue;
            // The loop ends early once the player stack reaches its cap, so later matching slots
            // are left untouched.
            for (int j = pageStart(); j < pageEnd() && ps.method_7947() < ps.method_7914(); j++) {
                class_1799 cs = inventory.get(j);
                if (cs.method_7960() || !class_1799.method_31577(cs, ps)) continue;
                int move = Math.min(cs.method_7947(), ps.method_7914() - ps.method_7947());
                ps.method_7933(move);
                cs.method_7934(move);
                changed = true;
            }
        }
        if (changed) {
            compact();
            playSound(class_3417.field_15197, 0.4F);
            method_5431();
        }
    }

    /**
     * Reads the block state from the world instead of the caller's state, and gives up if the
     * block is no longer a coffre.
     */
    private void toggleOpen(class_1937 world, class_2338 pos) {
        class_2680 st = world.method_8320(pos);
        if (!(st.method_26204() instanceof CoffreBlock)) return;
        boolean nowOpen = !st.method_11654(CoffreBlock.OPEN);
        // A solid block above keeps the coffre from opening.
        if (nowOpen && isBlockedAbove(world, pos)) return;
        // The loot is rolled before the state flips, so the contents are in place as the coffre
        // becomes open.
        if (nowOpen) checkLootInteraction();
        world.method_8652(pos, st.method_11657(CoffreBlock.OPEN, nowOpen), 3);
        // The pitch is chosen at random between 0.9 and 1.0.
        world.method_8396(null, pos, nowOpen ? class_3417.field_14982 : class_3417.field_14823,
            class_3419.field_15245, 0.5F, world.method_8409().method_43057() * 0.1F + 0.9F);
        method_5431();
    }

    // The client only records the press time for the button animation; the
    // server sorts or switches page.
    private void pressButton(class_1937 world, class_2338 pos, int which, boolean sneak) {
        // The client only records the press time for the button animation. Sorting and page
        // changes happen on the server.
        if (world.field_9236) {
            if (which == BUTTON_TRI) {
                triPressTick = world.method_8510();
            } else {
                swapPressTick = world.method_8510();
            }
            return;
        }
        if (which == BUTTON_TRI) {
            // Shift-clicking the sort button consolidates the WHOLE coffre
            // (both pages) instead of the current page only.
            if (sneak) consolidateAll(world, pos); else doSort(world, pos);
        } else {
            togglePage(world, pos);
        }
    }

    private static boolean isBlockedAbove(class_1937 world, class_2338 pos) {
        class_2338 above = pos.method_10084();
        return world.method_8320(above).method_26212(world, above);
    }

    private void togglePage(class_1937 world, class_2338 pos) {
        // Wraps 0 to 1 and 1 back to 0.
        page = (page + 1) % PAGES;
        world.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.4F, 0.85F);
        method_5431();
    }

    public int getPage() {
        return page;
    }

    private int pageStart() {
        // On page 1 the range is 15 inclusive to 30 exclusive.
        return page * SLOTS_PER_PAGE;
    }

    private int pageEnd() {
        return pageStart() + SLOTS_PER_PAGE;
    }

    // 0 outside a press, rising to 1 at mid-press then back to 0 (sine).
    public float buttonPress(int which, long worldTime, float tickDelta) {
        long start = which == BUTTON_TRI ? triPressTick : swapPressTick;
        if (start == Long.MIN_VALUE) return 0.0F;
        // tickDelta adds the partial tick, so the animation runs smoothly between ticks.
        float elapsed = worldTime - start + tickDelta;
        if (elapsed < 0 || elapsed > BUTTON_PRESS_TICKS) return 0.0F;
        // Elapsed 2 gives sin(pi/2) = 1, the deepest point. Elapsed 4 gives sin(pi) = 0.
        return (float) Math.sin(elapsed / BUTTON_PRESS_TICKS * Math.PI);
    }

    /**
     * Sorts the given range: stacks are copied, merged, and then ordered by numeric registry id
     * ascending, with larger counts first within one id. The result is written back from the start
     * of the range, and the rest of the range is emptied.
     */
    private void sortRange(int start, int end) {
        List<class_1799> items = new ArrayList<>();
        for (int i = start; i < end; i++) {
            // Copies are merged and reordered, and the old stacks are simply replaced by
            // writePage.
            if (!inventory.get(i).method_7960()) items.add(inventory.get(i).method_7972());
        }
        List<class_1799> merged = mergeStacks(items);
        merged.sort((a, b) -> {
            int c = Integer.compare(class_7923.field_41178.method_10206(a.method_7909()),
                class_7923.field_41178.method_10206(b.method_7909()));
            return c != 0 ? c : Integer.compare(b.method_7947(), a.method_7947());
        });
        writePage(start, end, merged);
    }

    private void doSort(class_1937 world, class_2338 pos) {
        sortRange(pageStart(), pageEnd());
        // Same sound as a page switch but at pitch 1.2, so sorting sounds different.
        world.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.4F, 1.2F);
        method_5431();
    }

    /**
     * Sorting across all 30 slots can move items from page 1 onto page 0 once merged stacks free
     * up room.
     */
    private void consolidateAll(class_1937 world, class_2338 pos) {
        sortRange(0, SIZE);
        world.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.4F, 0.95F);
        method_5431();
    }

    /**
     * Unlike sortRange, compact keeps the order in which stacks first appear and merges the page's
     * own stack objects in place. For example, 5 stone, an empty slot, 62 stone and 3 dirt (cap
     * 64) become 64 stone, 3 stone, 3 dirt and then empty slots.
     */
    private void compact() {
        int start = pageStart();
        int end = pageEnd();
        List<class_1799> items = new ArrayList<>();
        for (int i = start; i < end; i++) {
            if (!inventory.get(i).method_7960()) items.add(inventory.get(i));
        }
        writePage(start, end, mergeStacks(items));
    }

    /**
     * Writes the list into the range from its start and fills the remaining slots with the empty
     * stack.
     */
    private void writePage(int start, int end, List<class_1799> items) {
        for (int i = start; i < end; i++) {
            int k = i - start;
            inventory.set(i, k < items.size() ? items.get(k) : class_1799.field_8037);
        }
    }

    /**
     * A greedy merge: each stack is poured into earlier matching, non-full stacks in list order,
     * and any remainder is appended. The input stacks are changed in place.
     */
    private static List<class_1799> mergeStacks(List<class_1799> items) {
        List<class_1799> merged = new ArrayList<>();
        for (class_1799 s : items) {
            for (class_1799 m : merged) {
                // Stacks count as matching when class_1799.method_31577 says so. Full stacks are
                // passed over.
                if (!class_1799.method_31577(m, s) || m.method_7947() >= m.method_7914()) continue;
                int mv = Math.min(s.method_7947(), m.method_7914() - m.method_7947());
                m.method_7933(mv);
                s.method_7934(mv);
                if (s.method_7960()) break;
            }
            if (!s.method_7960()) merged.add(s);
        }
        return merged;
    }

    // Deposits up to `max` items of the held stack into the current page.
    private void deposit(class_1799 held, int max, class_1937 world, class_2338 pos) {
        boolean changed = false;
        for (int n = 0; n < max && !held.method_7960() && placeOne(held); n++) changed = true;
        if (changed) {
            compact();
            playSound(class_3417.field_15197, 0.4F);
            method_5431();
        }
    }

    /**
     * Places one item: first by topping up the first matching, non-full stack on the page,
     * otherwise by splitting one item into the first empty slot. Returns false when the page has
     * neither.
     */
    private boolean placeOne(class_1799 held) {
        int start = pageStart();
        int end = pageEnd();
        for (int i = start; i < end; i++) {
            class_1799 s = inventory.get(i);
            if (!s.method_7960() && class_1799.method_31577(s, held) && s.method_7947() < s.method_7914()) {
                s.method_7933(1);
                held.method_7934(1);
                return true;
            }
        }
        for (int i = start; i < end; i++) {
            if (inventory.get(i).method_7960()) {
                // The split takes one item off the held stack and stores that single-item stack in
                // the slot.
                inventory.set(i, held.method_7971(1));
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same two conditions as placeOne, without changing anything.
     */
    private boolean canAcceptAny(class_1799 held) {
        for (int i = pageStart(); i < pageEnd(); i++) {
            class_1799 s = inventory.get(i);
            if (s.method_7960()) return true;
            if (class_1799.method_31577(s, held) && s.method_7947() < s.method_7914()) return true;
        }
        return false;
    }

    // Symétrique du shift-clic du joueur: verse chaque stack de son inventaire
    // qui correspond à un stack du coffre (sur la page courante), autant qu'il
    // en tient — puis range.
    private void quickStack(class_1657 player) {
        boolean changed = false;
        for (class_1799 ps : player.method_31548().field_7547) {
            // Each qualifying stack is poured until it is empty or the page can take no more.
            if (ps.method_7960() || !coffreHas(ps)) continue;
            while (!ps.method_7960() && placeOne(ps)) changed = true;
        }
        if (changed) {
            compact();
            playSound(class_3417.field_15197, 0.4F);
            method_5431();
        }
    }

    /**
     * Checks only that the kind is present. A full matching stack still counts.
     */
    private boolean coffreHas(class_1799 stack) {
        for (int i = pageStart(); i < pageEnd(); i++) {
            class_1799 s = inventory.get(i);
            if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
        }
        return false;
    }

    // A use from another player or after a gap longer than HOLD_GAP_TICKS
    // starts a new hold; true once the hold has lasted HOLD_DUMP_TICKS.
    private boolean shouldDumpAll(class_1937 world, class_1657 player) {
        long now = world.method_8510();
        if (!player.method_5667().equals(holdPlayer) || now - lastInteractTick > HOLD_GAP_TICKS) {
            holdStartTick = now;
            holdPlayer = player.method_5667();
        }
        lastInteractTick = now;
        return now - holdStartTick >= HOLD_DUMP_TICKS;
    }

    // Slot the hit lands on, or -1; hits higher than 11 px never count.
    private int hitSlot(class_2680 state, class_2338 pos, class_243 hitPos) {
        // The hit height, measured in sixteenths of a block above the block's base.
        double nyPx = (hitPos.field_1351 - pos.method_10264()) * 16.0;
        if (nyPx > 11.0) return -1;
        // The x and z offsets go through CoffreLayout.unrotate with the block's facing. The two
        // results, scaled to pixels, go to CoffreLayout.slotAt.
        double[] n = CoffreLayout.unrotate(hitPos.field_1352 - pos.method_10263(),
            hitPos.field_1350 - pos.method_10260(), state.method_11654(CoffreBlock.FACING));
        return CoffreLayout.slotAt(n[0] * 16.0, n[1] * 16.0);
    }

    // 0 sort, 1 swap, -1 nothing.
    private int hitButton(class_2680 state, class_2338 pos, class_243 hitPos) {
        double[] n = CoffreLayout.unrotate(hitPos.field_1352 - pos.method_10263(),
            hitPos.field_1350 - pos.method_10260(), state.method_11654(CoffreBlock.FACING));
        double nxPx = n[0] * 16.0;
        double nzPx = n[1] * 16.0;
        double nyPx = (hitPos.field_1351 - pos.method_10264()) * 16.0;
        // The sort box is checked first, so it wins wherever the two boxes overlap.
        if (CoffreLayout.inBox(nxPx, nyPx, nzPx, CoffreLayout.BUTTON_TRI_BOX)) return BUTTON_TRI;
        if (CoffreLayout.inBox(nxPx, nyPx, nzPx, CoffreLayout.BUTTON_SWAP_BOX)) return BUTTON_SWAP;
        return -1;
    }

    private void playSound(class_3414 sound, float volume) {
        // Sounds are played only on the server. The pitch is chosen at random between 0.9 and 1.1.
        if (field_11863 == null || field_11863.field_9236) return;
        field_11863.method_8396(null, field_11867, sound, class_3419.field_15245, volume,
            field_11863.method_8409().method_43057() * 0.2F + 0.9F);
    }

    /**
     * Spawns every non-empty stack at the position, then clears the list so the same items cannot
     * be dropped twice.
     */
    public void dropContents(class_1937 world, class_2338 pos) {
        for (class_1799 stack : inventory) {
            if (!stack.method_7960()) class_2248.method_9577(world, pos, stack);
        }
        inventory.clear();
    }

    // Table de butin tirée à la prochaine ouverture côté serveur.
    public void setLootTable(class_5321<class_52> table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    /**
     * Runs only on a server world with a pending table. The table is cleared before it is filled,
     * so reopening never rolls it again.
     */
    private void checkLootInteraction() {
        if (lootTable == null || !(field_11863 instanceof class_3218 serverWorld)) return;
        class_52 table = serverWorld.method_8503().method_58576().method_58295(lootTable);
        lootTable = null;
        class_8567 params = new class_8567.class_8568(serverWorld)
            .method_51874(class_181.field_24424, class_243.method_24953(field_11867))
            .method_51875(class_173.field_1179);
        table.method_329(this, params, lootTableSeed);
        // The roll may scatter stacks over all 30 slots, so the whole inventory is merged and
        // packed, not just the current page.
        compactAll();
        method_5431();
    }

    private void compactAll() {
        List<class_1799> items = new ArrayList<>();
        for (int i = 0; i < SIZE; i++) {
            if (!inventory.get(i).method_7960()) items.add(inventory.get(i));
        }
        writePage(0, SIZE, mergeStacks(items));
    }

    // -- class_1263 : the whole double inventory behaves like one container --

    @Override
    public int method_5439() {
        return SIZE;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 s : inventory) if (!s.method_7960()) return false;
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        // An out-of-range slot reads as the empty stack and does not throw.
        return slot >= 0 && slot < SIZE ? inventory.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // The entity is marked changed only when something was actually removed.
        class_1799 result = class_1262.method_5430(inventory, slot, amount);
        if (!result.method_7960()) method_5431();
        return result;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 result = class_1262.method_5428(inventory, slot);
        if (!result.method_7960()) method_5431();
        return result;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Out-of-range writes are ignored. An oversized stack is stored and then trimmed to
        // method_5444().
        if (slot < 0 || slot >= SIZE) return;
        inventory.set(slot, stack);
        if (stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Usable only while this object is still the entity at its position and the player is
        // within a squared distance of 64 (8 blocks) of its centre.
        return field_11863 != null && field_11863.method_8321(field_11867) == this
            && player.method_5649(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5,
            field_11867.method_10260() + 0.5) <= 64.0;
    }

    @Override
    public void method_5448() {
        inventory.clear();
        method_5431();
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // On the server, the update with the same old and new state and flags 3 passes the change
        // on to clients.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, inventory, registryLookup);
        // Page is always written. The loot keys are written only while a table is still pending.
        nbt.method_10569("Page", page);
        if (lootTable != null) {
            nbt.method_10582("LootTable", lootTable.method_29177().toString());
            nbt.method_10544("LootTableSeed", lootTableSeed);
        }
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // The list is cleared first, so slots missing from the tag end up empty instead of keeping
        // old stacks.
        inventory.clear();
        class_1262.method_5429(nbt, inventory, registryLookup);
        // floorMod keeps the page in range whatever value is stored: -1 becomes 1 and 5 becomes 1.
        page = Math.floorMod(nbt.method_10550("Page"), PAGES);
        if (nbt.method_10545("LootTable")) {
            lootTable = class_5321.method_29179(class_7924.field_50079, class_2960.method_60654(nbt.method_10558("LootTable")));
            lootTableSeed = nbt.method_10537("LootTableSeed");
        } else {
            // Without the key, any table held before is dropped along with its seed.
            lootTable = null;
            lootTableSeed = 0L;
        }
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // The update packet is built from this entity, and the data for it comes from method_16887
        // below.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        // Client data is built by method_38244 with the given registry lookup.
        return method_38244(registryLookup);
    }
}
