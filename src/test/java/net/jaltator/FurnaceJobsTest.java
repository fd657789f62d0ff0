/*
 * Drives the Four, Fumoir and Haut-fourneau blocks placed at one position through run commands and
 * checks them through the block's saved tag: Items with slot numbers, the FuelItems pool,
 * BurnTime, CookTime and StoredXp. Clicks are aimed at points on the front face; TOP reaches the
 * compartments and BOTTOM the fuel pool and fire, while other points hit doors and the mold. Slots
 * 1 to 4 hold inputs and slots from 5 hold results, as slot reads them. Each test starts a new
 * game and reads state again after every command.
 */
package net.jaltator;

import static net.jaltator.Play.has;
import static net.jaltator.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2741;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Launcher;

/** The Four, the Fumoir and the Haut-fourneau as a player uses them, then the rules their jobs rest on. */
class FurnaceJobsTest {
    // The player stands at 0.5 64 0.5 facing north, so a block placed at 0 64 -2 faces south: its front is z = 1.
    private static final String AT = "0 64 -2";
    /**
     * The three fractions after the position are the hit point inside the block; z 1.0 is the
     * south face, which is the front here.
     */
    private static final String TOP = AT + " 0.5 0.9 1.0";    // upper half, front face
    private static final String BOTTOM = AT + " 0.5 0.2 1.0"; // lower half, front face

    @BeforeEach
    void fresh() {
        Launcher.newGame();
    }

    /**
     * Read anew on each call, so every helper sees the state after the last command.
     */
    private static class_2487 nbt() {
        return Play.nbt(0, 64, -2);
    }

    private static boolean lit() {
        return Game.serverWorld.method_8320(new class_2338(0, 64, -2)).method_11654(class_2741.field_12548);
    }

    /** "id xcount" of the item in a slot, or "" when the slot is empty. */
    private static String slot(int slot) {
        // Each Items entry carries its own Slot byte, as the setblock tags below show, so the list
        // is searched by that byte rather than indexed.
        class_2499 items = nbt().method_10554("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 s = items.method_10602(i);
            if (s.method_10571("Slot") == slot) return s.method_10558("id") + " x" + s.method_10550("count");
        }
        return "";
    }

    private static String fuel() {
        return nbt().method_10554("FuelItems", 10).toString();
    }

    private static String hand() {
        // orElseThrow fails the test if the inventory listing has no main-hand line.
        return run("inv").stream().filter(l -> l.startsWith("main hand:")).findFirst().orElseThrow();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    void fourSmeltsWithFlintAndSteelAndPaysTheXpWithTheIngots() {
        // Lighting with no fuel does nothing; the raw iron then goes in through TOP and the coal
        // through BOTTOM.
        run("place tactile:four " + AT, "give flint_and_steel", "use " + BOTTOM);
        assertFalse(lit(), "no fuel, no fire");
        run("give raw_iron 2", "use " + TOP, "use " + TOP, "give coal 1", "use " + BOTTOM);
        assertEquals("minecraft:raw_iron x2", slot(1));
        assertTrue(fuel().contains("minecraft:coal"));
        List<String> light = run("give flint_and_steel", "use " + BOTTOM);
        assertTrue(lit());
        assertTrue(has(light, "item.flintandsteel.use"));
        assertTrue(hand().contains("\"minecraft:damage\":1"));

        // One active compartment drains one fuel tick a tick, so coal's 1600 falls to 1200 in 400
        // ticks; two ingots at 0.7 each bank 1.4 XP.
        List<String> burn = run("tick 400");
        assertTrue(has(burn, "particle minecraft:flame"), "the client world shows the fire");
        assertEquals("minecraft:iron_ingot x2", slot(5));
        assertEquals(1.4f, nbt().method_10583("StoredXp"), 1e-4);
        assertEquals(1600 - 400, nbt().method_10550("BurnTime"));
        assertTrue(run("show " + AT).get(1).contains("iron_ingot\",count:2"), "the client copy is synced");

        // give stick 0 leaves the main hand empty. Taking pays the banked 1.4 as one orb of 1 and
        // resets StoredXp to 0, so the 0.4 remainder is not kept.
        List<String> take = run("give stick 0", "use " + TOP);
        assertTrue(has(take, "xp orb 1 at"), "1.4 banked XP is paid as 1");
        assertTrue(hand().contains("iron_ingot\",count:2"));
        assertEquals(0f, nbt().method_10583("StoredXp"));
    }

    @Test
    void foretWarmsUpThenCatchesOrFizzles() {
        boolean caught = false, fizzled = false;
        // Ignition is random, so fresh games are replayed, up to 400, until both a catch and a
        // fizzle have been seen.
        for (int session = 0; session < 400 && !(caught && fizzled); session++) {
            Launcher.newGame();
            run("place tactile:four " + AT, "give coal 1", "use " + BOTTOM, "give tactile:foret");
            List<String> warm = run("hold 39 " + BOTTOM);
            assertFalse(lit(), "no roll before 40 held ticks");
            assertTrue(has(warm, "item.axe.strip"), "the client hears the sparks");
            assertFalse(hand().contains("damage"));
            // 39 plus 100 held ticks passes the 130-tick limit, so every session ends decided and
            // costs one use of wear.
            List<String> rest = run("hold 100 " + BOTTOM);
            assertTrue(hand().contains("\"minecraft:damage\":1"), "a catch or a fizzle costs one use");
            if (lit()) {
                caught = true;
                assertTrue(has(rest, "block.fire.ambient"));
            } else {
                fizzled = true;
                assertTrue(has(rest, "block.fire.extinguish"), "no catch by 130 held ticks fizzles");
            }
        }
        assertTrue(caught && fizzled);
    }

    @Test
    void fumoirTakesFoodThroughTheOpenDoorAndSmokesItClosed() {
        run("place tactile:fumoir " + AT, "give beef 2", "use " + TOP);
        assertEquals("", slot(1), "the closed door refuses food");
        // A click at height 0.625 on the front hits the door and opens it.
        List<String> open = run("use " + AT + " 0.5 0.625 1.0");
        assertTrue(has(open, "open=true") && has(open, "block.iron_trapdoor.open"));
        run("use " + TOP, "give coal 1", "use " + BOTTOM, "give flint_and_steel", "use " + BOTTOM, "tick 20");
        assertEquals("minecraft:beef x1", slot(1));
        // Smoking is held at 0 while the door is open, but the fire still uses fuel.
        assertEquals(0, nbt().method_10561("CookTime")[0], "no smoking with the door open");
        assertEquals(1600 - 20, nbt().method_10550("BurnTime"), "the fire still burns one a tick");
        // The open door swings out to the front-left: N-frame x -6..4, z -4..2 px, here x 0.75..1.375, z 0.875..1.25.
        run("use " + AT + " 1.1 0.625 1.1", "tick 100");
        assertEquals("minecraft:cooked_beef x1", slot(5));
        run("give stick 0", "use " + TOP);
        assertEquals("minecraft:cooked_beef x1", slot(5), "nothing comes out through the closed door");
        run("use " + AT + " 0.5 0.625 1.0", "use " + TOP);
        assertTrue(hand().contains("cooked_beef"));
    }

    @Test
    void hautFourneauBlastsIntoTheMoldWhichGivesTheResult() {
        run("place tactile:haut_fourneau " + AT, "give raw_iron 1", "use " + TOP);
        assertEquals("", slot(1), "the closed top door refuses ore");
        // The top door sits on the upper face, so it is clicked at y 1.0.
        run("use " + AT + " 0.5 1.0 0.7"); // the top door, N-frame x 3..13, z 3..7 px
        // The last click closes the top door after the ore and fuel go in and the fire is lit.
        run("use " + TOP, "give coal 1", "use " + BOTTOM, "give flint_and_steel", "use " + BOTTOM, "use " + AT + " 0.9 1.0 0.9");
        assertFalse(Game.serverWorld.method_8320(new class_2338(0, 64, -2)).method_11654(class_2741.field_12537), "door shut");
        List<String> burn = run("tick 100");
        assertTrue(has(burn, "particle minecraft:dripping_lava"), "ore in the furnace drips from the spout");
        assertEquals("minecraft:iron_ingot x1", slot(5));
        // Results come out of the mold, hit at height 0.7 on the front.
        List<String> take = run("give stick 0", "use " + AT + " 0.5 0.7 1.0"); // the mold, out of the front
        assertTrue(has(take, "xp orb 1 at"));
        assertTrue(hand().contains("iron_ingot"));
    }

    @Test
    void breakingDropsEverySlotAndTheFuelPool() {
        // The fuel pool entries carry no Slot; breaking drops each entry with its count.
        run("setblock tactile:four " + AT + " facing=south nbt {Items:[{Slot:1b,id:\"minecraft:raw_iron\",count:3},"
                + "{Slot:6b,id:\"minecraft:iron_ingot\",count:2}],FuelItems:[{id:\"minecraft:coal\",count:5},{id:\"minecraft:stick\",count:1}]}");
        List<String> out = run("attack " + AT);
        for (String drop : List.of("drop 3 minecraft:raw_iron", "drop 2 minecraft:iron_ingot", "drop 5 minecraft:coal",
                "drop 1 minecraft:stick")) {
            assertTrue(has(out, drop), drop);
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    void holdingDumpsAfterTwentyTicksUpToTheCaps() {
        // Holding for 20 ticks gives 5 raw iron in slot 1; one tick more dumps the rest, 16 into
        // each of slots 1 to 4 (64 in all).
        run("place tactile:four " + AT, "give raw_iron 64", "hold 20 " + TOP);
        assertEquals("minecraft:raw_iron x5", slot(1), "one item a use before 20 held ticks");
        run("hold 1 " + TOP);
        for (int s = 1; s <= 4; s++) assertEquals("minecraft:raw_iron x16", slot(s), "16 a compartment");
        // The pool takes 64 items whatever they are; the 65th is refused.
        run("setblock tactile:four " + AT + " facing=south nbt {FuelItems:[{id:\"minecraft:coal\",count:63}]}",
                "tick 30", "give oak_planks 5", "use " + BOTTOM, "use " + BOTTOM);
        // 63 coal plus one plank fills the 64-item pool, so the second use is refused and 4 of the
        // 5 planks stay in hand.
        assertEquals("[{id:\"minecraft:coal\",count:63},{id:\"minecraft:oak_planks\",count:1}]", fuel());
        assertTrue(hand().contains("count:4"));
    }

    @Test
    void theMoldStacksResultsToSixtyFourWhereTheFourStopsAtSixteen() {
        String raw = "Items:[{Slot:1b,id:\"minecraft:raw_iron\",count:2},{Slot:5b,id:\"minecraft:iron_ingot\",count:%d}],"
                + "FuelItems:[{id:\"minecraft:coal\",count:1}]";
        // Two raw iron on top of 63 ingots make 64 in slot 5 and push the last one into slot 6;
        // the Four, starting from 15, stops slot 5 at 16.
        run("setblock tactile:haut_fourneau " + AT + " facing=south lit=true nbt {" + String.format(raw, 63) + "}", "tick 200");
        assertEquals("minecraft:iron_ingot x64", slot(5));
        assertEquals("minecraft:iron_ingot x1", slot(6));
        run("setblock tactile:four " + AT + " facing=south lit=true nbt {" + String.format(raw, 15) + "}", "tick 400");
        assertEquals("minecraft:iron_ingot x16", slot(5));
        assertEquals("minecraft:iron_ingot x1", slot(6));
    }

    @Test
    void fourRefusesExcludedRawMaterialsAndOresButTheHautFourneauTakesThem() {
        run("place tactile:four " + AT);
        for (String item : List.of("raw_gold", "diamond_ore", "emerald_ore", "ancient_debris", "stick")) {
            run("give " + item + " 1", "use " + TOP);
            assertEquals("", slot(1), item);
        }
        run("give raw_copper 1", "use " + TOP, "give gold_ore 1", "use " + TOP);
        assertEquals("minecraft:raw_copper x1", slot(1));
        assertEquals("minecraft:gold_ore x1", slot(2));
        // The Haut-fourneau takes raw gold only after its top door is opened.
        run("place tactile:haut_fourneau " + AT, "use " + AT + " 0.5 1.0 0.7", "give raw_gold 1", "use " + TOP);
        assertEquals("minecraft:raw_gold x1", slot(1));
    }

    @Test
    void unstackableInputsTakeACompartmentEach() {
        run("place tactile:haut_fourneau " + AT, "use " + AT + " 0.5 1.0 0.7");
        // The first pass runs on the Haut-fourneau with its top door open; the Four placed at the
        // end of that pass serves the second.
        for (String block : List.of("haut_fourneau", "four")) {
            run("give iron_sword 1", "use " + TOP, "give iron_sword 1", "use " + TOP);
            assertEquals("minecraft:iron_sword x1", slot(1), block);
            assertEquals("minecraft:iron_sword x1", slot(2), block);
            run("place tactile:four " + AT);
        }
    }

    @Test
    void aBurntLavaBucketLeavesItsBucket() {
        for (String block : List.of("four", "fumoir", "haut_fourneau")) {
            // After one tick the lava bucket burns in, leaves an empty bucket as a drop and sets
            // FuelTime to 20000.
            run("setblock tactile:" + block + " " + AT + " facing=south lit=true nbt {FuelItems:[{id:\"minecraft:lava_bucket\",count:1}]}");
            assertTrue(has(run("tick"), "drop 1 minecraft:bucket"), block);
            assertEquals(20000, nbt().method_10550("FuelTime"), block);
        }
    }

    @Test
    void emptyHandWaitsTwentyTicksAfterADepositThenTakesTheLastFuelStack() {
        // 19 ticks after the plank deposit the empty hand is still locked out; the 20th tick frees
        // it, and the last stack in, the planks, comes out first.
        run("place tactile:four " + AT, "give coal 1", "use " + BOTTOM, "give oak_planks 1", "use " + BOTTOM,
                "give stick 0", "tick 19", "use " + BOTTOM);
        assertEquals("empty", hand().substring("main hand: ".length()), "locked out for 20 ticks");
        run("tick 1", "use " + BOTTOM);
        assertTrue(hand().contains("oak_planks"), "the pool gives back its last stack");
        assertEquals("[{id:\"minecraft:coal\",count:1}]", fuel());
    }

    @Test
    void takingACompartmentCompactsTheBackOneForwardWithItsProgress() {
        // Slot 5 goes first, and the glass moves forward from slot 8. Taking the glass and then
        // the raw iron frees slot 1, and cobblestone, the back compartment, moves there with its
        // progress of 30; sand stays in slot 2 with 20, so CookTime becomes [30, 20, 0, 0].
        run("setblock tactile:four " + AT + " facing=south nbt {Items:[{Slot:1b,id:\"minecraft:raw_iron\",count:1},"
                + "{Slot:2b,id:\"minecraft:sand\",count:1},{Slot:3b,id:\"minecraft:cobblestone\",count:1},"
                + "{Slot:5b,id:\"minecraft:iron_ingot\",count:1},{Slot:8b,id:\"minecraft:glass\",count:1}],CookTime:[I;10,20,30,0]}",
                "give stick 0", "use " + TOP);
        assertTrue(hand().contains("iron_ingot"), "outputs come out first");
        assertEquals("minecraft:glass x1", slot(5));
        run("use " + TOP, "use " + TOP);
        assertTrue(run("inv").toString().contains("raw_iron"), "then the first input");
        assertEquals("minecraft:cobblestone x1", slot(1));
        assertEquals("minecraft:sand x1", slot(2));
        assertEquals("[30, 20, 0, 0]", java.util.Arrays.toString(nbt().method_10561("CookTime")));
    }

    @Test
    void aDryPoolPutsTheFireOutAndClearsTheProgress() {
        // BurnTime 4 with two active compartments lasts two ticks; the third tick finds the pool
        // dry, unlights the block and clears every CookTime.
        run("setblock tactile:four " + AT + " facing=south lit=true nbt {Items:[{Slot:1b,id:\"minecraft:raw_iron\",count:1},"
                + "{Slot:2b,id:\"minecraft:sand\",count:1}],BurnTime:4,CookTime:[I;50,60,0,0]}", "tick 2");
        assertTrue(lit());
        assertEquals(0, nbt().method_10550("BurnTime"), "two active compartments drain two a tick");
        List<String> out = run("tick 1");
        assertTrue(has(out, "lit=true] -> Block{tactile:four}[facing=south,lit=false]"));
        assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(nbt().method_10561("CookTime")));
        run("tick 20");
        assertFalse(lit(), "the Four never relights itself");
    }
}
