/*
 * Drives the Meule, the Cartographe and the Table de forge through launcher commands run in order
 * by Play.run, then reads back the server block entity's NBT, the held stack and the player's XP
 * to check what each block did. Each test starts from a new game, places its block at AT and
 * clicks hit points that pick a zone, so the order of the commands is the order of play. The slot,
 * mapId and wear helpers turn NBT into short strings and numbers. clientNbt and the render command
 * show what the client side sees.
 */
package net.jaltator;

import static net.jaltator.Play.has;
import static net.jaltator.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_22;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_9209;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Launcher;

/** The Meule, the Cartographe and the Table de forge as a player uses them, then the rules they rest on. */
class MeuleCartographeForgeTest {
    // The player stands at 0.5 64 0.5; every block sits at 0 64 -1, within the Meule's 1.6 reach.
    private static final String AT = "0 64 -1";
    // A Cartographe placed "south" (as a player facing south) faces north; its zones, as hit points on its top.
    private static final String IN = AT + " 0.8125 1 0.25", PLUME = AT + " 0.5 1 0.25", VIERGE = AT + " 0.25 1 0.25",
            ENCRIER = AT + " 0.75 1 0.625", COMPAS = AT + " 0.75 1 0.875", AGGR = AT + " 0.25 1 0.75";
    // The Table de forge facing north: local x < 0.3 ingredient, > 0.7 template, else base.
    private static final String INGREDIENT = AT + " 0.1 0.8125 0.3", BASE = AT + " 0.5 0.8125 0.3",
            TEMPLATE = AT + " 0.9 0.8125 0.3";
    /**
     * Left open on purpose: each use appends the damage value and the closing brace, as in DAMAGED
     * + "249}".
     */
    private static final String DAMAGED = "give iron_sword 1 {\"minecraft:damage\":";

    /**
     * A new game for each test, so blocks placed, items given and XP from one test never carry
     * into the next.
     */
    @BeforeEach
    void fresh() {
        Launcher.newGame();
    }

    /**
     * The server-side NBT of the block entity at AT; the discovery test places its block elsewhere
     * and reads it directly instead.
     */
    private static class_2487 nbt() {
        return Play.nbt(0, 64, -1);
    }

    /**
     * The same block entity as the client world holds it, used to check that a change such as
     * Active reached the client.
     */
    private static class_2487 clientNbt() {
        return Game.clientWorld.method_8321(new class_2338(0, 64, -1)).method_38244(Game.clientWorld.method_30349());
    }

    /** "id xcount" of a slot of the block entity, or "" when the slot is empty. */
    private static String slot(int slot) {
        // The Items list of compound entries (tag type 10); an empty slot has no entry, so finding
        // none means the slot is empty.
        class_2499 items = nbt().method_10554("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 s = items.method_10602(i);
            // Matches on the stored Slot byte, not the list index, because the list holds only
            // filled slots: with slots 0 and 2 filled, slot 2 sits at index 1.
            if (s.method_10571("Slot") == slot) return s.method_10558("id") + " x" + s.method_10550("count");
        }
        return "";
    }

    /** The map id of a slot's filled map. */
    private static int mapId(int slot) {
        class_2499 items = nbt().method_10554("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 s = items.method_10602(i);
            // The id is read from the stack's components compound, under minecraft:map_id.
            if (s.method_10571("Slot") == slot) return s.method_10562("components").method_10550("minecraft:map_id");
        }
        // Asking for a slot that holds no map fails the test at once instead of returning an id.
        throw new AssertionError("no map in slot " + slot);
    }

    private static class_22 map(int id) {
        // The server's map state for an id; the tests read its scale (field_119) and its centre
        // from it.
        return Game.serverWorld.method_17891(new class_9209(id));
    }

    private static class_1799 hand() {
        return Game.serverPlayer.method_6047();
    }

    private static float wear(class_1799 stack) {
        // Reads the float tactile_meule_wear from the stack's field_49628 component; a stack
        // without that component counts as 0 wear.
        class_9279 data = stack.method_57824(class_9334.field_49628);
        return data == null ? 0f : data.method_57461().method_10583("tactile_meule_wear");
    }

    // ------------------------------------------------------------------ Meule

    @Test
    void meuleRepairsADamagedToolForXpPointsUpToItsRisingWearFloor() {
        // Damage 249 and 5 levels; 700 ticks of holding is more than the repair takes, so the test
        // checks where the repair stops, not how long it ran.
        run("place tactile:meule " + AT, DAMAGED + "249}", "xp 5", "hold 700 " + AT);
        // ≈147 batches of 1.665 points heal 245 (to the floor 4 = round(3.7) of the wear): 245/12 → 20 XP points.
        assertEquals(4, hand().method_7919());
        assertEquals(3.7f, wear(hand()), 0.01f);
        assertEquals(3, Game.serverPlayer.field_7520);
        assertEquals(8f / 13, Game.serverPlayer.field_7510, 1e-3); // 20 points below level 5: 15 (level 4), then 5 of 13
    }

    @Test
    void meuleDisenchantsAnEnchantedItemAfter200TicksOfGrinding() {
        // Sharpness III plus a curse: after grinding only the curse is left, so the enchantments
        // are later compared with the curse alone.
        run("place tactile:meule " + AT,
                "give iron_sword 1 {\"minecraft:enchantments\":{\"minecraft:sharpness\":3,\"minecraft:vanishing_curse\":1}}",
                "hold 196 " + AT, "tick 8", "hold 196 " + AT);
        // 196 ticks twice, with the session closed in between: the count started over, nothing yet.
        assertTrue(hand().method_57824(class_9334.field_49633).toString().contains("sharpness"));
        // 8 more ticks make 196 + 8 = 204 in this session, past the 200 needed; the first 196
        // don't count, since the 8 idle ticks between them closed that session (the idle test
        // shows that 7 are enough).
        List<String> out = run("hold 8 " + AT);
        assertEquals("{minecraft:vanishing_curse 1}", hand().method_57824(class_9334.field_49633).toString());
        // All three lines must come from this last 8-tick hold, which is why out holds only its
        // output.
        assertTrue(has(out, "xp orb") && has(out, "world event 1042") && has(out, "field_14833"), out.toString());
        assertTrue(Game.serverPlayer.field_7495 >= 12 && Game.serverPlayer.field_7495 <= 23); // sharpness III: 12 + 0..11
    }

    @Test
    void meuleSessionEndsAfterSixIdleTicksAndTheWheelSpinsMeanwhile() {
        // use is a single click: it opens a session without holding, so the ticks that follow only
        // count idle time.
        run("place tactile:meule " + AT, DAMAGED + "100}", "xp 1", "use " + AT);
        // Active must be set on both sides: the server opened the session and its update has
        // already reached the client.
        assertTrue(nbt().method_10577("Active") && clientNbt().method_10577("Active"));
        String before = run("render " + AT).get(0);
        // After 6 idle ticks the session still holds; one more tick ends it on both the server and
        // the client.
        run("tick 6");
        assertNotEquals(before, run("render " + AT).get(0), "the client wheel turns");
        assertTrue(nbt().method_10577("Active"));
        run("tick");
        assertFalse(nbt().method_10577("Active") || clientNbt().method_10577("Active"));
        // Ten ticks let the wheel coast down after the session ends; one more tick must then leave
        // the rendered line unchanged.
        run("tick 10");
        String stopped = run("render " + AT).get(0);
        run("tick");
        assertEquals(stopped, run("render " + AT).get(0), "the wheel has coasted to a stop");
    }

    @Test
    void meuleRepairNeedsXpUnlessCreativeAndRangeAndStopsAtTheWearFloor() {
        // With no XP, 40 ticks heal nothing and add no wear, yet Active shows the click still
        // opened a session.
        run("place tactile:meule " + AT, DAMAGED + "100}", "hold 40 " + AT);
        assertEquals(100, hand().method_7919(), "no XP: nothing healed");
        assertEquals(0f, wear(hand()));
        assertTrue(nbt().method_10577("Active"), "the use is still consumed");

        // In creative, 40 ticks make 10 batches: 10 × 1.665 = 16.65 points, of which 16 are
        // healed, so damage 100 becomes 84 and wear reaches 0.25.
        run("creative on", "hold 40 " + AT);
        assertEquals(100 - 16, hand().method_7919(), "10 batches of 1.665 points, free in creative");
        assertEquals(0.25f, wear(hand()), 1e-4, "wear rises in creative too");

        // Back in survival with XP, but standing at z 2.5, about 3 blocks from the block's centre,
        // beyond the 1.6 reach, so the damage stays at 84.
        run("creative off", "xp 5", "tp 0.5 64 2.5", "hold 40 " + AT);
        assertEquals(84, hand().method_7919(), "out of reach (1.6 from the centre): nothing");

        // A new sword at damage 5 that is already worn 3.6: its floor is 4, so only 1 point can be
        // healed.
        run("tp 0.5 64 0.5", DAMAGED + "5,\"minecraft:custom_data\":{tactile_meule_wear:3.6f}}", "hold 40 " + AT);
        assertEquals(4, hand().method_7919(), "healed only down to the floor round(3.6) = 4");
        // An 8-tick hold once the sword is at its floor; its output is searched for any grindstone
        // sound.
        List<String> out = run("hold 8 " + AT);
        assertFalse(has(out, "grindstone"), "at the floor the item is no longer a grind target");
    }

    // ------------------------------------------------------------------ Cartographe

    @Test
    void cartographeTakesInkFeatherAndMapsByZoneAndGivesThemBack() {
        // One ink sac gives 3 charges, so the second sac is refused and stays in hand; placing
        // "south" makes the zone constants match.
        run("place tactile:cartographe " + AT + " south", "give ink_sac 2", "use " + ENCRIER, "use " + ENCRIER);
        assertEquals(1, hand().method_7947(), "ink refused while 3 charges remain");
        // Feathers work the same way: the first gives 3 charges and the second is refused.
        run("give feather 2", "use " + PLUME, "use " + PLUME);
        assertEquals(1, hand().method_7947(), "a feather only at 0 charges");
        assertEquals(3, nbt().method_10550("Ink"));
        assertEquals(3, nbt().method_10550("Feathers"));

        // From 20 blank maps, IN and VIERGE take one each, AGGR piles two and ENCRIER refuses a
        // map, leaving 20 - 4 = 16 in hand.
        run("give map 20", "use " + IN, "use " + VIERGE, "use " + AGGR, "use " + AGGR, "use " + ENCRIER);
        assertEquals("minecraft:map x1", slot(0));
        assertEquals("minecraft:map x1", slot(1));
        assertEquals("minecraft:map x2", slot(2));
        assertEquals(16, hand().method_7947());

        // With an empty hand, a click on a zone gives its maps back: the whole pile of 2 from
        // AGGR, then the map in IN; VIERGE is not clicked and keeps its map.
        run("give map 0", "use " + AGGR, "use " + IN);
        assertEquals("", slot(0));
        assertEquals("", slot(2));
        // Counts every item in the player's inventory list field_7547, wherever the returned maps
        // landed.
        assertEquals(3, Game.serverPlayer.method_31548().field_7547.stream().mapToInt(class_1799::method_7947).sum(),
                "the 2 blank maps of the pile and the one of IN come back");
    }

    @Test
    void cartographeDiscoveryDrawsANewMapAroundThePlayer() {
        // Set at x 100 so the map's centre lands on a cell other than 0: ink, a feather, a blank
        // map in IN, then an empty hand.
        run("tp 100.5 64 0.5", "place tactile:cartographe 100 64 -1 south", "give ink_sac", "use 100 64 -1 0.75 1 0.625",
                "give feather", "use 100 64 -1 0.5 1 0.25", "give map 5", "use 100 64 -1 0.8125 1 0.25", "give map 0");
        // With an empty hand and a blank map in IN, a click on the feather holder makes a filled
        // map around the player; the output must include sound field_17484.
        List<String> out = run("use 100 64 -1 0.5 1 0.25");
        assertTrue(has(out, "field_17484"), out.toString());
        class_2487 be = Game.serverWorld.method_8321(new class_2338(100, 64, -1)).method_38244(Game.serverWorld.method_30349());
        class_2487 in = be.method_10554("Items", 10).method_10602(0);
        assertEquals("minecraft:filled_map", in.method_10558("id"));
        class_22 state = map(in.method_10562("components").method_10550("minecraft:map_id"));
        assertEquals(128, state.field_116, "the vanilla map grid cell holding x = 100");
        assertEquals(0, state.field_115);
        assertEquals(0, state.field_119);
        // Block x 100 is column 100 - 128 + 64 = 36 of the 128-wide map and block z -1 is row -1 -
        // 0 + 64 = 63, so this is the pixel under the Cartographe.
        assertNotEquals(0, state.field_122[(100 - 128 + 64) + (63) * 128], "the Cartographe itself is drawn");
        // Pixel (127, 127) is block x 128 + 63 = 191, which is 91 blocks east of the player and
        // outside the 64-block radius that is drawn.
        assertEquals(0, state.field_122[127 + 127 * 128], "nothing drawn beyond 64 pixels of the player");
        // Discovery costs one ink charge and one feather charge: 3 - 1 = 2 of each.
        assertEquals(2, be.method_10550("Ink"));
        assertEquals(2, be.method_10550("Feathers"));
    }

    @Test
    void cartographeCopiesAFilledMapIntoTheBlankOne() {
        // Discovery first (a map into IN, then an empty-hand click on the feather), then a blank
        // map into VIERGE and a second empty-hand click on the feather, which copies.
        run("place tactile:cartographe " + AT + " south", "give ink_sac", "use " + ENCRIER, "give feather",
                "use " + PLUME, "give map 5", "use " + IN, "give map 0", "use " + PLUME, "give map 5", "use " + VIERGE,
                "give map 0", "use " + PLUME);
        assertEquals("minecraft:filled_map x1", slot(1));
        // The copy shares the original's map id rather than getting a new map state.
        assertEquals(mapId(0), mapId(1));
        // Discovery and copy each took one ink and one feather: 3 - 2 = 1 left.
        assertEquals(1, nbt().method_10550("Ink"));
        assertEquals(1, nbt().method_10550("Feathers"));
    }

    @Test
    void cartographeEnlargesWithEightBlankMapsUpToScaleFour() {
        run("place tactile:cartographe " + AT + " south", "give ink_sac", "use " + ENCRIER, "give feather",
                "use " + PLUME, "give map 5", "use " + IN, "give map 0", "use " + PLUME);
        // Kept so the end of the test can check that enlarging makes new map states and leaves
        // this one at scale 0.
        int first = mapId(0);
        // Five rounds: scales 1 to 4 succeed, and the fifth, at the cap, must be refused.
        for (int scale = 1; scale <= 5; scale++) {
            int before = mapId(0);
            run("give map 7");
            // Seven blank maps are clicked one at a time onto AGGR, then the compass zone, which
            // must refuse with fewer than 8.
            for (int i = 0; i < 7; i++) run("use " + AGGR);
            run("use " + COMPAS);
            assertEquals(before, mapId(0), "7 blank maps: refused");
            // The eighth map makes the pile 8, enough for the compass click to raise the scale by
            // one; the expected value stops rising at 4.
            run("give map 1", "use " + AGGR, "use " + COMPAS);
            assertEquals(Math.min(scale, 4), map(mapId(0)).field_119);
        }
        assertEquals("minecraft:map x8", slot(2), "refused at scale 4, the 8 blank maps stay");
        assertEquals(0, map(first).field_119, "the first map's state is left as it was");
        assertEquals(2, nbt().method_10550("Ink"), "enlarging uses no ink (3, minus 1 for the discovery)");
    }

    @Test
    void cartographeSyncsItsMapsEveryTenTicksToNearbyPlayersAndDropsItsSlotsWhenBroken() {
        run("place tactile:cartographe " + AT + " south", "give ink_sac", "use " + ENCRIER, "give feather",
                "use " + PLUME, "give map 5", "use " + IN, "give map 0", "use " + PLUME);
        int id = mapId(0);
        // Before any sync, the client world holds no state for the new map id.
        assertNull(Game.clientWorld.method_17891(new class_9209(id)));
        // Within 10 ticks exactly one map packet, class_2683, goes to the player beside the block,
        // and the client then holds the map at scale 0.
        List<String> out = run("tick 10");
        assertEquals(1, out.stream().filter(l -> l.startsWith("packet class_2683")).count(), out.toString());
        assertEquals(0, Game.clientWorld.method_17891(new class_9209(id)).field_119);
        // At z 40 the player is about 41 blocks away, so ten more ticks send no packet.
        out = run("tp 0.5 64 40", "tick 10");
        assertFalse(has(out, "class_2683"), "over 32 blocks away: no sync");

        // Back in range, breaking the block drops what each slot holds and turns the feather
        // charges left into a feather item.
        out = run("tp 0.5 64 0.5", "attack " + AT);
        assertTrue(has(out, "drop 1 minecraft:filled_map"), out.toString());
        assertTrue(has(out, "drop 1 minecraft:feather"), "2 feather charges left come back as a feather");
    }

    @Test
    void cartographeZonesFollowTheBlockFacing() {
        // Placed facing the player (south), the model is turned: local (lx, lz) px is world (lz, 16 - lx) / 16.
        // IN ends at lz 6.5 and VIERGE starts at 9.5 (the feather holder between): hit lz 6 and 10.
        run("place tactile:cartographe " + AT, "give map 3", "use " + AT + " 0.375 1 0.75", "use " + AT + " 0.625 1 0.75");
        // The maps clicked at lz 6 and lz 10 end up in slot 0 (IN) and slot 1 (VIERGE), which
        // shows that the hit points were turned with the block.
        assertEquals("minecraft:map x1", slot(0));
        assertEquals("minecraft:map x1", slot(1));
        run("give filled_map", "use " + AT + " 0.625 1 0.75");
        assertEquals(1, hand().method_7947(), "a filled map goes to IN only, which is full");
        assertEquals("", slot(1), "refused, the click falls through to taking the zone's map");
    }

    // ------------------------------------------------------------------ Table de forge

    private static void setUpForge() {
        // Sets up the Table's usual state: the ink sac on BASE and the sword on INGREDIENT are
        // refused, the sword then goes onto BASE, one of the two templates goes in, and two of the
        // three ingots stack, leaving one ingot in hand.
        run("place tactile:table_de_forge " + AT + " south", "give ink_sac", "use " + BASE,
                "give diamond_sword 1 {\"minecraft:damage\":10}", "use " + INGREDIENT, "use " + BASE,
                "give netherite_upgrade_smithing_template 2", "use " + TEMPLATE,
                "give netherite_ingot 3", "use " + INGREDIENT, "use " + INGREDIENT);
    }

    @Test
    void tableDeForgeTakesOnlySmithingItemsByZoneAndGivesThemBack() {
        setUpForge();
        assertEquals("minecraft:diamond_sword x1", slot(0));
        assertEquals("minecraft:netherite_upgrade_smithing_template x1", slot(1), "the template holds one");
        assertEquals("minecraft:netherite_ingot x2", slot(2), "the ingredient stacks");
        // The one item still in hand is the third ingot.
        assertEquals(1, hand().method_7947());
        // A second template finds its zone full; the click takes the first one back instead, so
        // the hand holds 2 and the slot is empty.
        run("give netherite_upgrade_smithing_template", "use " + TEMPLATE);
        assertEquals("", slot(1), "full: refused, the click takes the template back");
        assertEquals(2, hand().method_7947());
        // With an empty hand on BASE, the sword comes back into the player's inventory, at slot 0.
        run("give map 0", "use " + BASE);
        assertEquals("", slot(0));
        assertEquals("minecraft:diamond_sword", String.valueOf(Game.serverPlayer.method_31548().field_7547.get(0).method_7909()));
    }

    @Test
    void tableDeForgeSmithsInThreeStrikesKeepingTheTemplateForOneLevel() {
        setUpForge();
        // Strikes at ticks 0, 0 and 10 and then 20: the second comes too soon after the first and
        // is ignored, so Hits is 2 before the last strike.
        run("give tactile:marteau_forge", "xp 2", "use " + BASE, "use " + BASE, "tick 10", "use " + BASE, "tick 10");
        assertEquals(2, nbt().method_10550("Hits"), "the strike 0 ticks after the first is not counted");
        // The third counted strike finishes the work: one level (2 → 1) and one ingot (2 → 1) are
        // spent, the template stays, and sound field_22463 plays.
        List<String> out = run("use " + BASE);
        assertTrue(has(out, "field_22463"), out.toString());
        assertEquals("minecraft:netherite_sword x1", slot(0));
        assertEquals("minecraft:netherite_upgrade_smithing_template x1", slot(1));
        assertEquals("minecraft:netherite_ingot x1", slot(2));
        assertEquals(1, Game.serverPlayer.field_7520);
        // Three counted strikes at 5 each give 15, so the ignored strike wore nothing.
        assertEquals(15, hand().method_7919(), "the hammer wears 5 a strike");
        class_2487 sword = nbt().method_10554("Items", 10).method_10602(0);
        assertEquals(10, sword.method_10562("components").method_10550("minecraft:damage"), "the base's damage carries over");
    }

    @Test
    void tableDeForgeRefusesWithoutLevelsOrWithoutAnIngredientAndDropsItsSlotsWhenBroken() {
        setUpForge();
        // Taking both ingots back leaves no recipe; a strike with the hammer then only plays
        // field_14833 and counts nothing.
        run("give map 0", "use " + INGREDIENT, "give tactile:marteau_forge");
        List<String> out = run("use " + BASE);
        assertTrue(has(out, "field_14833") && nbt().method_10550("Hits") == 0, "no recipe: fail sound, no strike");

        run("give netherite_ingot", "use " + INGREDIENT, "give tactile:marteau_forge");
        // With an ingot back but 0 levels, four strikes 10 ticks apart count up to 3, stop there
        // and make nothing.
        for (int i = 0; i < 4; i++) run("use " + BASE, "tick 10");
        assertEquals("minecraft:diamond_sword x1", slot(0), "no level: no result");
        assertEquals(3, nbt().method_10550("Hits"), "pinned at 3");
        // With one level, the very next strike finishes the work and spends that level.
        run("xp 1", "use " + BASE);
        assertEquals("minecraft:netherite_sword x1", slot(0), "the next strike retries at once");
        assertEquals(0, Game.serverPlayer.field_7520);

        // Breaking the block drops the finished sword and the kept template.
        out = run("attack " + AT);
        assertTrue(has(out, "drop 1 minecraft:netherite_sword") && has(out, "drop 1 minecraft:netherite_upgrade_smithing_template"),
                out.toString());
    }
}
