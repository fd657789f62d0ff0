/*
 * Drives a Coffre at 0 64 -2 through scripted player commands passed to Play.run, such as
 * setblock, use, attack, hold, tick, sneak, tp and look. Results are read back from the server
 * world: the block entity's saved NBT for Items and Page, the boolean state property used as the
 * open flag, and the player's main and ender inventories. The job tests cover opening, loot,
 * deposits, takes, restocking, pouring, sorting, paging, absorbing, container use and the ender
 * variant's sync payloads. The rule tests call CoffreLayout.slotAt directly and send
 * CoffreActionPayload through Net.sendC2S. Every test starts from Launcher.newGame followed by one
 * tick.
 */
package net.jaltator;

import static net.jaltator.Play.has;
import static net.jaltator.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.jaltator.block.entity.CoffreLayout;
import net.jaltator.network.CoffreActionPayload;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Launcher;
import standin.Net;

/** The Coffre and the Coffre d'Ender as a player uses them, then the rules their jobs rest on. */
class CoffreJobsTest {
    // setblock leaves the chest facing north, so its model frame is the world frame.
    private static final String AT = "0 64 -2";
    /**
     * Must name the same block as AT: commands address the chest by the string, while the NBT and
     * state reads use this position.
     */
    private static final class_2338 POS = new class_2338(0, 64, -2);
    /**
     * Offsets after AT are fractions of the block.
     */
    private static final String OFF = AT + " 0.5 0.1 0.9";         // neither pad nor button: open/close
    /**
     * x 0.78125 is 12.5 px and y 0.8125 is 13 px, both inside the block.
     */
    private static final String TRI = AT + " 0.78125 0.8125 0.75";  // sort button
    /**
     * Same column as TRI, but y 1.09375 is 17.5 px, above the block's top face.
     */
    private static final String SWAP = AT + " 0.78125 1.09375 0.75"; // page button

    @BeforeEach
    void fresh() {
        Launcher.newGame();
        run("tick"); // the chest clients see the attack key up, so a press of an earlier test is over
    }

    /** The hit point of a pad (row-major 0..14) of a north-facing chest: pad centres 2.4 + 2.8 col, 9.5 - 3 row px. */
    private static String pad(int slot) {
        // Locale.ROOT keeps a dot as the decimal separator so the command parses under any default
        // locale. Slot 7 is column 2, row 1: x = (2.4 + 5.6) / 16 = 0.5 and z = (9.5 - 3) / 16 =
        // 0.40625. The fixed y of 0.5625 is 9 px.
        return String.format(Locale.ROOT, "%s %.4f 0.5625 %.4f", AT, (2.4 + 2.8 * (slot % 5)) / 16, (9.5 - 3 * (slot / 5)) / 16);
    }

    private static List<String> take(String hit, int ticks) {
        // Presses attack at the hit, keeps it down for the given ticks, releases, and ticks once
        // more so the release is handled. take(hit, 1) moves one item, and take(pad(0), 7) in the
        // ender test moves a whole stack.
        return run("attack " + hit, "tick " + ticks, "release", "tick");
    }

    private static class_2487 nbt() {
        // Serializes the block entity again on each call, so every read reflects the server's
        // current state.
        return Game.serverWorld.method_8321(POS).method_38244(Game.serverWorld.method_30349());
    }

    private static boolean open() {
        // The tests treat this boolean state property as the lid being open.
        return Game.serverWorld.method_8320(POS).method_11654(class_2741.field_12537);
    }

    /** "slot:item xcount ..." of the chest's Items. */
    private static String items() {
        // A chest with nothing saved gives an empty string, which the loot and deposit tests
        // compare against.
        class_2499 list = nbt().method_10554("Items", 10);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            class_2487 s = list.method_10602(i);
            // Each entry becomes "slot:name xcount" with the minecraft: prefix dropped, for
            // example "0:redstone x20"; strip removes the trailing space.
            b.append(s.method_10571("Slot")).append(':').append(s.method_10558("id").replace("minecraft:", ""))
                    .append(" x").append(s.method_10550("count")).append(' ');
        }
        return b.toString().strip();
    }

    /** The same for an inventory of the server player (main or ender). */
    private static String stacks(class_1263 inv, int size) {
        StringBuilder b = new StringBuilder();
        // Empty stacks are skipped, so gaps in the indices show, as in "6:book x5".
        for (int i = 0; i < size; i++) {
            class_1799 s = inv.method_5438(i);
            // The method_12832 part of the id gives the bare name, such as redstone, to match
            // items().
            if (!s.method_7960()) b.append(i).append(':').append(class_7923.field_41178.method_10221(s.method_7909())
                    .method_12832()).append(" x").append(s.method_7947()).append(' ');
        }
        return b.toString().strip();
    }

    private static String ender() {
        // The 27 slots are the whole ender inventory that the sort-all test covers.
        return stacks(Game.serverPlayer.method_7274(), 27);
    }

    private static String main() {
        // Only the first 36 slots are listed.
        return stacks(Game.serverPlayer.method_31548(), 36);
    }

    private static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", id)), count);
    }

    private static String chest(String items) {
        // Places the chest already open, so pads and takes work at once without a use first.
        return "setblock tactile:coffre " + AT + " open=true nbt {Items:[" + items + "]}";
    }

    private static String entry(int slot, String id, int count) {
        // The b suffix makes Slot a byte in SNBT; entry(0, "book", 60) gives
        // {Slot:0b,id:"minecraft:book",count:60}.
        return "{Slot:" + slot + "b,id:\"minecraft:" + id + "\",count:" + count + "}";
    }

    // ------------------------------------------------------------------ jobs

    @Test
    void opensAndClosesWithAUseButNotUnderASolidBlock() {
        // A plain setblock leaves the lid shut, so the use here is the opening.
        List<String> opening = run("setblock tactile:coffre " + AT, "use " + AT);
        assertTrue(open());
        assertTrue(has(opening, "block.chest.open"));
        assertTrue(has(run("use " + OFF), "block.chest.close"));
        assertFalse(open());
        // The bookshelf goes directly above the chest at 0 65 -2; the refused use also makes no
        // sound line at all.
        List<String> blocked = run("setblock bookshelf 0 65 -2", "use " + AT);
        assertFalse(open(), "a solid block above keeps the lid shut");
        assertFalse(has(blocked, "sound"));
    }

    @Test
    void theFirstOpeningRollsTheLootTableOnce() {
        // A fixed LootTableSeed gives the same roll on every run.
        run("setblock tactile:coffre " + AT + " nbt {LootTable:\"minecraft:chests/simple_dungeon\",LootTableSeed:1L}");
        assertEquals("", items());
        run("use " + AT);
        String loot = items();
        assertFalse(loot.isEmpty());
        assertFalse(nbt().method_10545("LootTable"), "the key is cleared once rolled");
        // Splitting on " xN" leaves pieces like "0:redstone" and "1:bone", each of which must
        // start with its own index, so the rolled stacks fill slots from 0 with no gap.
        String[] slots = loot.split(" x\\d+ ?");
        for (int i = 0; i < slots.length; i++) assertTrue(slots[i].startsWith(i + ":"), "packed from slot 0: " + loot);
        // Closing before reopening makes the second use a fresh opening, not a close.
        run("use " + OFF, "use " + AT);
        assertEquals(loot, items(), "a second opening rolls nothing");
    }

    @Test
    void depositsOneItemPerUseAndDumpsOnceTheUseIsHeldTenTicks() {
        // Pad 7 is the middle pad (column 2, row 1).
        run("setblock tactile:coffre " + AT + " open=true", "use " + pad(7));
        assertEquals("", items(), "an empty hand on a pad does nothing");
        assertTrue(open());
        run("give redstone 20", "use " + pad(7));
        assertEquals("0:redstone x1", items(), "one item, packed at the page start");
        // The 10 idle ticks separate this hold from the previous use. Uses at 0, 4 and 8 ticks add
        // 3 to the first item, giving 4.
        run("tick 10", "hold 12 " + pad(3));
        assertEquals("0:redstone x4", items(), "uses at 0, 4 and 8 ticks move one each");
        // A 16-tick hold reaches a use 12 ticks in, which moves the remaining 16 and empties the
        // player's main inventory.
        run("tick 10", "hold 16 " + pad(3));
        assertEquals("0:redstone x20", items(), "the use 12 ticks into the hold dumps the rest");
        assertEquals("", main());
    }

    @Test
    void leftClickTakesOneItemOrTheWholeStackWhenHeldAndNeverBreaksTheOpenChest() {
        // The feather goes to main slot 0, so taken items land from slot 1 on.
        run(chest(entry(0, "redstone", 40) + "," + entry(1, "gunpowder", 3)), "give feather");
        List<String> one = take(pad(1), 1);
        assertTrue(has(one, "payload c2s tactile:coffre_action"));
        assertEquals("0:feather x1 1:gunpowder x1", main());
        // After the press and 6 ticks, only the single item from the press has arrived.
        run("attack " + pad(0), "tick 6");
        assertEquals("0:feather x1 1:gunpowder x1 2:redstone x1", main(), "one item on the press, no stack yet");
        run("tick", "release", "tick");
        assertEquals("0:feather x1 1:gunpowder x1 2:redstone x40", main(), "held 6 ticks: the whole stack");
        // Slot 0 emptied, so gunpowder (3 - 1 = 2) moves down to slot 0.
        assertEquals("0:gunpowder x2", items(), "the emptied slot is packed away");
        assertTrue(open(), "the attack did not break the open chest");
    }

    @Test
    void sneakLeftClickRestocksTheNonFullStacksFromThePage() {
        run(chest(entry(0, "redstone", 40) + "," + entry(1, "book", 3) + "," + entry(2, "redstone", 10)),
                "give redstone 50", "sneak on");
        // The hit is high on the block, at y 0.9, away from the pads. The player's 50 redstone
        // needs 14 to reach 64. The chest's 40 + 10 = 50 become a single stack of 36, and the book
        // keeps slot 1.
        take(AT + " 0.5 0.9 0.9", 1);
        assertEquals("0:redstone x64", main());
        assertEquals("0:redstone x36 1:book x3", items());
    }

    @Test
    void sneakUseWithEmptyHandsPoursTheMatchingStacksIntoThePage() {
        run(chest(entry(0, "redstone", 60) + "," + entry(1, "feather", 3)));
        // Writes main slots 5 and 6 directly through the list at field_7547, leaving the hand
        // empty for the sneak use.
        Game.serverPlayer.method_31548().field_7547.set(5, stack("redstone", 30));
        Game.serverPlayer.method_31548().field_7547.set(6, stack("book", 5));
        // 60 + 30 = 90 redstone: slot 0 fills to 64, and the 26 left over start a new slot after
        // the feather.
        run("sneak on", "use " + pad(0));
        assertEquals("6:book x5", main(), "books are not in the chest, so they stay");
        assertEquals("0:redstone x64 1:feather x3 2:redstone x26", items(), "a full stack spills into a new slot");
    }

    @Test
    void triSortsThePageOrBothPagesWithSneakAndSwapTurnsThePage() {
        // Slots 0 to 4 are page 0; slot 16 lies on page 1, which begins at slot 15.
        run(chest(entry(0, "book", 40) + "," + entry(1, "redstone", 5) + "," + entry(2, "gunpowder", 3) + ","
                + entry(3, "book", 40) + "," + entry(4, "gunpowder", 50) + "," + entry(16, "gunpowder", 20)));
        // The sort plays a click sound at pitch 1.20. Page 0 merges gunpowder to 3 + 50 = 53 and
        // books to 80, split as 64 and 16; slot 16 is not touched.
        List<String> sort = run("use " + TRI);
        assertTrue(has(sort, "ui.button.click") && has(sort, "pitch 1.20"));
        String page = items();
        assertTrue(page.endsWith("16:gunpowder x20"), "page 1 untouched: " + page);
        assertSorted(page.substring(0, page.indexOf(" 16:")), "0:gunpowder x53", "book x64", "book x16", "redstone x5");
        run("use " + SWAP);
        assertEquals(1, nbt().method_10550("Page"));
        // With sneak, both pages sort together: gunpowder 53 + 20 = 73, split as 64 and 9, so slot
        // 16 is absorbed.
        run("sneak on", "use " + TRI);
        assertSorted(items(), "0:gunpowder x64", "gunpowder x9", "book x64", "book x16", "redstone x5");
        // Sneak is turned off first so that the SWAP use is a plain page turn back to 0.
        run("sneak off", "use " + SWAP);
        assertEquals(0, nbt().method_10550("Page"));
    }

    /** The stacks as expected, and in ascending raw item id, larger counts first (the sort rule). */
    private static void assertSorted(String page, String... expected) {
        // The lookahead splits before each "N:", so each piece keeps its slot number.
        String[] got = page.split(" (?=\\d+:)");
        int prevId = -1, prevCount = Integer.MAX_VALUE;
        for (int i = 0; i < got.length; i++) {
            // Only the first expected entry carries a slot; any leading "N:" is stripped, and
            // position i supplies the index.
            assertTrue(got[i].equals(i + ":" + expected[i].replaceFirst("^\\d+:", "")), page);
            String id = got[i].substring(got[i].indexOf(':') + 1, got[i].indexOf(' '));
            int raw = class_7923.field_41178.method_10206(stack(id, 1).method_7909());
            int count = Integer.parseInt(got[i].substring(got[i].lastIndexOf(" x") + 2));
            // Raw ids must rise strictly, or stay equal with a count that does not grow; the
            // starting -1 and MAX_VALUE let the first entry pass.
            assertTrue(raw > prevId || raw == prevId && count <= prevCount, page);
            prevId = raw;
            prevCount = count;
        }
        // A shorter result fails here; a longer one fails inside the loop once expected runs out.
        assertEquals(expected.length, got.length, page);
    }

    @Test
    void anOpenChestAbsorbsTheItemsLyingOnItAndLeavesWhatDoesNotFit() {
        // Page 0 holds 60 books plus 14 full gunpowder stacks, so only 4 more books fit.
        StringBuilder full = new StringBuilder(entry(0, "book", 60));
        for (int i = 1; i < 15; i++) full.append(',').append(entry(i, "gunpowder", 64));
        run("setblock tactile:coffre " + AT + " nbt {Items:[" + full + "]}");
        // A second chest holding 10 books is placed above and broken, so its book entity falls
        // onto this chest.
        run("setblock tactile:coffre 0 65 -2 nbt {Items:[" + entry(0, "book", 10) + "]}", "attack 0 65 -2", "release");
        assertEquals("10 minecraft:book", books(), "the broken chest above dropped its book onto this one");
        run("tick 4");
        assertEquals("10 minecraft:book", books(), "a closed chest absorbs nothing");
        // Once the chest is open, 4 books top slot 0 up to 64, and 10 - 4 = 6 stay on the entity.
        List<String> absorbed = run("use " + OFF, "tick 4");
        assertTrue(has(absorbed, "entity.item.pickup"));
        assertTrue(items().startsWith("0:book x64 1:gunpowder x64"), items());
        assertEquals("6 minecraft:book", books(), "what does not fit stays on the entity");
    }

    /** The stacks of the book item entities in the server world. */
    private static String books() {
        List<String> out = new ArrayList<>();
        for (class_1297 e : Game.serverWorld.entities()) {
            // Keeps the item entities whose stack text ends with "book".
            if (e instanceof class_1542 ie && ie.method_6983().toString().endsWith("book")) out.add(ie.method_6983().toString());
        }
        return String.join(", ", out);
    }

    @Test
    void asAContainerItHasThirtySlotsAComparatorOutputAndDropsAllWhenBroken() {
        run("setblock tactile:coffre " + AT);
        // The cast works only because the block entity implements class_1263.
        class_1263 inv = (class_1263) Game.serverWorld.method_8321(POS);
        var state = Game.serverWorld.method_8320(POS);
        // 30 slots is two pages of 15.
        assertEquals(30, inv.method_5439());
        assertEquals(0, state.method_9572(Game.serverWorld, POS));
        inv.method_5447(29, stack("redstone", 64)); // a hopper fills the last slot of page 1
        // One full slot out of 30 already gives an output of 1, and all 30 full give 15.
        assertEquals(1, state.method_9572(Game.serverWorld, POS));
        for (int i = 0; i < 29; i++) inv.method_5447(i, stack("book", 64));
        assertEquals(15, state.method_9572(Game.serverWorld, POS));
        // Taking 10 from slot 29 leaves 64 - 10 = 54.
        assertEquals(10, inv.method_5434(29, 10).method_7947(), "a hopper below pulls from it");
        assertTrue(items().endsWith("28:book x64 29:redstone x54"));
        // The chest centre is at z -1.5, so z 5.9 is 7.4 blocks away and z 6.6 is 8.1.
        run("tp 0.5 64 5.9");
        assertTrue(inv.method_5443(Game.serverPlayer));
        run("tp 0.5 64 6.6");
        assertFalse(inv.method_5443(Game.serverPlayer), "more than 8 blocks from the centre");
        // The chest was never opened, so the attack breaks it: 29 book stacks plus the 54 redstone
        // drop.
        List<String> broken = run("tp 0.5 64 0.5", "attack " + AT);
        assertEquals(29, broken.stream().filter(l -> l.startsWith("drop 64 minecraft:book")).count());
        assertTrue(has(broken, "drop 54 minecraft:redstone"));
    }

    @Test
    void theEnderChestWorksOnThePlayersEnderInventoryAndSyncsIt() {
        List<String> opening = run("setblock tactile:coffre_ender " + AT, "use " + AT);
        assertTrue(has(opening, "block.ender_chest.open") && has(opening, "payload s2c tactile:ender_sync"));
        // Pad 4 is on page 0, yet the deposit packs into ender slot 0.
        List<String> deposit = run("give redstone 5", "use " + pad(4));
        assertTrue(has(deposit, "payload s2c tactile:ender_sync"), "every edit syncs");
        assertEquals("0:redstone x1", ender());
        // The contents live in the player's ender inventory; the block entity saves no Items key.
        assertFalse(nbt().method_10545("Items"), "the block keeps only its page");
        // The single deposited redstone comes back and merges with the 4 still held, making 5.
        take(pad(0), 7);
        assertEquals("0:redstone x5", main());
        // Books are put in ender slots 20 and 26, beyond page 0.
        Game.serverPlayer.method_7274().method_5447(20, stack("book", 2));
        Game.serverPlayer.method_7274().method_5447(26, stack("book", 3));
        // The count-0 give comes before a use that needs an empty hand. Sort-all merges 2 + 3
        // books into slot 0.
        run("give redstone 0", "sneak on", "use " + TRI, "sneak off");
        assertEquals("0:book x5", ender(), "sort-all covers the 27 slots");
        // After the page turn, pad 12 deposits into slot 15, the start of page 1.
        run("use " + SWAP, "give feather", "use " + pad(12));
        assertEquals("0:book x5 15:feather x1", ender(), "page 1 starts at slot 15");
        // Gunpowder from a broken chest above is absorbed into page 1 after the feather, at slot
        // 16, and this also sends a sync.
        List<String> absorbed = run("setblock tactile:coffre 0 65 -2 nbt {Items:[" + entry(0, "gunpowder", 4) + "]}",
                "attack 0 65 -2", "release", "tick 4");
        assertTrue(has(absorbed, "payload s2c tactile:ender_sync"));
        assertTrue(ender().startsWith("0:book x5 15:feather x1 16:gunpowder x4"), ender());
        // The close comes first so that the attack breaks the chest rather than taking from it.
        List<String> broken = run("use " + OFF, "attack " + AT);
        assertTrue(has(broken, "Block{minecraft:air}"));
        assertFalse(has(broken, "minecraft:book"), "breaking it drops none of the ender items");
    }

    @Test
    void theCrosshairLandingOnAnOpenEnderChestRefreshesTheMirrorItsRendererDraws() {
        run("setblock tactile:coffre_ender " + AT + " open=true");
        Game.serverPlayer.method_7274().method_5447(0, stack("book", 3));
        // Looking at the open ender chest makes the client send an action, and the server answers
        // with a sync.
        List<String> landing = run("look " + AT + " 0.5 0.5 0.5", "tick");
        assertTrue(has(landing, "payload c2s tactile:coffre_action") && has(landing, "payload s2c tactile:ender_sync"));
        // After 8 more ticks, the render lists the book that was placed directly in ender slot 0.
        assertTrue(has(run("tick 8", "render " + AT), "item minecraft:book x3"));
        assertFalse(has(run("tick"), "payload"), "once per landing");
        // Looking away and back counts as a new landing and syncs again.
        assertTrue(has(run("look 0 70 0", "tick", "look " + AT + " 0.5 0.5 0.5", "tick"), "payload s2c"));
        run("use " + OFF);
        assertFalse(has(run("look 0 70 0", "tick", "look " + AT, "tick"), "payload"), "a closed one is not synced");
    }

    // ------------------------------------------------------------------ rules

    @Test
    void padHitMapRoundsToTheNearestCentreClampsTheEdgesAndFollowsTheFacing() {
        // slotAt(13.6, 3.5): column (13.6 - 2.4) / 2.8 = 4 and row (9.5 - 3.5) / 3 = 2, so 2 × 5 +
        // 4 = 14.
        assertEquals(0, CoffreLayout.slotAt(2.4, 9.5));
        assertEquals(14, CoffreLayout.slotAt(13.6, 3.5));
        assertEquals(1, CoffreLayout.slotAt(6.5, 9.5), "(6.5 - 2.4) / 2.8 = 1.46");
        assertEquals(2, CoffreLayout.slotAt(6.7, 9.5), "1.54 rounds up");
        assertEquals(10, CoffreLayout.slotAt(1.0, 2.0), "edges clamp to the outer pads");
        assertEquals(4, CoffreLayout.slotAt(15.0, 11.0));
        // x 1.0 and 15.0 still clamp, but 0.9 is outside the pad area, and so is a second
        // coordinate of 11.1 above 11.
        assertEquals(-1, CoffreLayout.slotAt(0.9, 6.0));
        assertEquals(-1, CoffreLayout.slotAt(8.0, 11.1));
        // Facing east, model pad 4 (13.6, 9.5 px) turns -90 degrees about the centre: world (6.5, 13.6 px).
        run("setblock tactile:coffre " + AT + " facing=east open=true nbt {Items:[" + entry(0, "redstone", 5) + ","
                + entry(4, "book", 2) + "]}");
        // x 0.40625 is 6.5 px and z 0.85 is 13.6 px, which is model pad 4 after the east rotation,
        // so the book is taken.
        take(AT + " 0.40625 0.5625 0.85", 1);
        assertEquals("0:book x1", main());
        // y 0.75 is 12 px.
        take(AT + " 0.40625 0.75 0.85", 1);
        assertEquals("0:book x1", main(), "above 11 px is no pad");
    }

    @Test
    void takesAreRefusedFromAClosedChestOrFromMoreThanEightBlocks() {
        // At z 6.6 the player is 8.1 blocks from the centre at z -1.5, and the take is refused; at
        // z 5.4 it is 6.9 and allowed.
        run(chest(entry(0, "redstone", 40)), "tp 0.5 64 6.6");
        take(pad(0), 1);
        assertEquals("", main(), "8.1 blocks from the centre");
        run("tp 0.5 64 5.4");
        take(pad(0), 1);
        assertEquals("0:redstone x1", main());
        run("use " + OFF);
        // The payloads go straight to the server with no client-side check. Neither the stack take
        // from slot 0 nor the restock with slot -1 changes the closed chest.
        Net.sendC2S(new CoffreActionPayload(POS, CoffreActionPayload.TAKE_STACK, 0));
        Net.sendC2S(new CoffreActionPayload(POS, CoffreActionPayload.RESTOCK, -1));
        assertEquals("0:redstone x39", items(), "a closed chest gives nothing");
        run("setblock tactile:coffre_ender " + AT);
        Game.serverPlayer.method_7274().method_5447(0, stack("book", 3));
        // Opened up close, then looked at from 8.1 blocks away: the client still sends its action,
        // but no sync comes back.
        run("use " + AT, "tp 0.5 64 6.6");
        List<String> far = run("look " + AT + " 0.5 0.5 0.5", "tick");
        assertTrue(has(far, "payload c2s tactile:coffre_action"));
        assertFalse(has(far, "payload s2c"), "no sync beyond 8 blocks");
    }
}
