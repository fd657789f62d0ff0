/*
 * Drives whole games through the launcher with text commands (place, give, use, hold, tick,
 * attack) to check the alambic and the jukebox. Each test starts from Launcher.newGame(). It then
 * reads back the block entity's NBT at 0 64 -2 from the server world, and sometimes from the
 * client world to check syncing. It also reads the stack in the server player's main hand. The
 * command output, joined into one string, is searched for sound names, world events, particles and
 * drops.
 */
package net.jaltator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jaltator.block.entity.AlambicRecipeBook;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Launcher;

/** Alambic (brewing still with a recipe book) and Jukebox (tone arm), played through the launcher's game. */
class AlambicJukeboxTest {

    // The block sits at 0 64 -2 facing north, so hit points are in its own (north) frame.
    private static final String AT = "0 64 -2 ";
    /**
     * Both zones share x and z and differ only in height (0.5 against 0.05), so the alambic tells
     * ingredient from fuel by the hit's y.
     */
    private static final String INGREDIENT = AT + "0.8 0.5 0.8", FUEL = AT + "0.8 0.05 0.8";
    /**
     * Three bottle spots along x at the same height and depth; index i lands in slot i (BOTTLE[2]
     * fills slot 2 in the routing test).
     */
    private static final String[] BOTTLE = {AT + "0.05 0.2 0.6", AT + "0.19 0.2 0.6", AT + "0.35 0.2 0.6"};
    /**
     * A spot on the top face (y 1.0) in the north frame; with the block placed as in AT this is
     * where the tone arm sits.
     */
    private static final String NEEDLE = AT + "0.25 1.0 0.5";

    @BeforeEach
    void newGame() {
        // Each test starts from a fresh game, so placed blocks, inventories and ticks never carry
        // over.
        Launcher.newGame();
    }

    private static String run(String... lines) {
        // All lines run in order and their outputs are gathered, so a sound from any step shows up
        // in the returned text.
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(Launcher.run(line));
        return String.join("\n", out);
    }

    private static String potion(String item, String potion) {
        // For example, potion("potion", "water") gives one potion whose potion_contents component
        // names minecraft:water.
        return "give " + item + " 1 {\"minecraft:potion_contents\":{potion:\"minecraft:" + potion + "\"}}";
    }

    private static class_2487 nbt(class_1937 world) {
        // Serialises the block entity at the fixed block position with the world's registries; the
        // server and client worlds each hold their own copy.
        return world.method_8321(new class_2338(0, 64, -2)).method_38244(world.method_30349());
    }

    private static class_2487 nbt() {
        return nbt(Game.serverWorld);
    }

    /** The alambic's five slots as "item[/potion] xN", "" when empty. */
    private static String[] slots() {
        // Five slots: 0 to 2 are bottles, 3 the ingredient and 4 the fuel, as the tests below fill
        // them.
        String[] out = new String[5];
        Arrays.fill(out, "");
        // 10 is the NBT type id for compound tags, so each element is one saved stack with its
        // Slot, id, count and components.
        class_2499 items = nbt().method_10554("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 c = items.method_10602(i);
            String potion = c.method_10562("components").method_10562("minecraft:potion_contents").method_10558("potion");
            // An item without potion contents reads back an empty potion and prints with no "/"
            // part. For example, a water potion prints as "potion/water x1", while nether wart
            // prints as "nether_wart x1".
            out[c.method_10571("Slot")] = (c.method_10558("id") + (potion.isEmpty() ? "" : "/" + potion))
                    .replace("minecraft:", "") + " x" + c.method_10550("count");
        }
        return out;
    }

    private static String hand() {
        var stack = Game.serverPlayer.method_6047();
        // The item's own string with its count, such as "minecraft:glass_bottle x1"; an empty hand
        // gives "".
        return stack.method_7960() ? "" : stack.method_7909() + " x" + stack.method_7947();
    }

    /** Water 3, three water bottles, nether wart and blaze powder: a brew can start. */
    private static void stockAlambic(int wart, int powder) {
        // A water bottle used on the ingredient zone fills the tank to 3 water charges.
        run("place tactile:alambic " + AT + "south", potion("potion", "water"), "use " + INGREDIENT);
        for (String slot : BOTTLE) run(potion("potion", "water"), "use " + slot);
        run("give nether_wart " + wart);
        // One item goes in per use, so the loops repeat the use once per item given.
        for (int i = 0; i < wart; i++) run("use " + INGREDIENT);
        run("give blaze_powder " + powder);
        for (int i = 0; i < powder; i++) run("use " + FUEL);
    }

    // ------------------------------------------------------------------ Alambic jobs

    @Test
    void waterBottleFillsTheTankAndGivesAGlassBottle() {
        String out = run("place tactile:alambic " + AT + "south", potion("potion", "water"), "use " + INGREDIENT);
        // field_14826 is the sound the fill test expects in the output.
        assertTrue(out.contains("field_14826"), out);
        assertEquals(3, nbt().method_10550("Water"));
        assertEquals("minecraft:glass_bottle x1", hand());
        // With the tank at 3 the fill is refused, and the potion stays in hand instead of turning
        // into a glass bottle.
        run(potion("potion", "water"), "use " + INGREDIENT); // full: refused, the bottle stays in hand
        assertEquals(3, nbt().method_10550("Water"));
        assertEquals("minecraft:potion x1", hand());
    }

    @Test
    void bottlesGoToTheHitSlotIngredientAndFuelToTheirZonesAndHoldingDumps() {
        run("place tactile:alambic " + AT + "south",
                potion("potion", "awkward"), "use " + BOTTLE[2],
                potion("splash_potion", "swiftness"), "use " + BOTTLE[1],
                potion("potion", "water"), "use " + BOTTLE[0], // a water bottle on the potions is a bottle, not a fill
                "give feather 3", "use " + INGREDIENT, // not an ingredient
                "give nether_wart 10", "use " + INGREDIENT);
        // Every water bottle here was aimed at a bottle spot, so none of them filled the tank.
        assertEquals(0, nbt().method_10550("Water"));
        assertArrayEquals(new String[] {"potion/water x1", "splash_potion/swiftness x1", "potion/awkward x1",
                "nether_wart x1", ""}, slots());
        run("hold 30 " + INGREDIENT); // one item a use, then the rest at once
        assertEquals("nether_wart x10", slots()[3]);
        assertEquals("", hand());
        // Five powder are in hand, but one use deposits a single item into slot 4.
        run("give blaze_powder 5", "use " + FUEL);
        assertEquals("blaze_powder x1", slots()[4]);
    }

    @Test
    void emptyHandTakesBackTheHitZoneAfterTheLockout() {
        // The second use comes straight after the deposit, so the lockout keeps the sugar in slot
        // 3.
        run("place tactile:alambic " + AT + "south", "give sugar 1", "use " + INGREDIENT, "use " + INGREDIENT);
        assertEquals("sugar x1", slots()[3], "just deposited: locked");
        // After 20 ticks the same empty-hand use takes the sugar back.
        run("tick 20", "use " + INGREDIENT);
        assertEquals("minecraft:sugar x1", hand());
        assertEquals("", slots()[3]);
        run(potion("potion", "awkward"), "use " + BOTTLE[1], "give feather 1", "use " + BOTTLE[1]);
        assertEquals("", slots()[1], "a refused item falls through to taking the hit bottle");
        // The taken potion goes to the player's main inventory list (field_7547), since the hand
        // still holds the refused feather.
        assertTrue(Game.serverPlayer.method_31548().field_7547.stream()
                .anyMatch(s -> s.method_7909().toString().equals("minecraft:potion")));
    }

    @Test
    void brewTakes400TicksAFuelAndAWaterCharge() {
        stockAlambic(2, 1);
        // Starting a brew uses one fuel start, so a single powder's 20 starts drop to 19. The
        // Brewing flag is synced to the client in the same tick.
        run("tick 1");
        assertEquals(19, nbt().method_10550("Fuel"));
        assertTrue(nbt(Game.clientWorld).method_10577("Brewing"), "the client knows");
        // 1 + 399 = 400 ticks and the bottle is still water; the brew completes on the next tick.
        run("tick 399");
        assertEquals("potion/water x1", slots()[0]);
        String out = run("tick 1");
        assertTrue(out.contains("field_14978"), out);
        assertArrayEquals(new String[] {"potion/awkward x1", "potion/awkward x1", "potion/awkward x1",
                "nether_wart x1", ""}, slots());
        // A completed brew uses one water charge: 3 becomes 2.
        assertEquals(2, nbt().method_10550("Water"));
        // The wart still in slot 3 has no recipe with awkward potions, so neither BrewTime nor
        // Fuel moves.
        run("tick 5"); // awkward + wart has no recipe: nothing starts
        assertEquals(0, nbt().method_10550("BrewTime"));
        assertEquals(19, nbt().method_10550("Fuel"));
    }

    @Test
    void bookButtonsRowsAndLinksTurnThePage() {
        run("place tactile:alambic " + AT + "south");
        // The page list is built from the server world's registries, the same source the block
        // uses.
        var pages = AlambicRecipeBook.pages(Game.serverWorld.method_59547());
        // Book controls are hit points low on the front face (small y and z) in the north frame:
        // next on the left, previous on the right.
        String next = "use " + AT + "0.225 0.09 0.0375", prev = "use " + AT + "0.775 0.09 0.0375";
        String home = "use " + AT + "0.53125 0.09 0.0375", baseIcon = "use " + AT + "0.34375 0.09 0.071875";
        String out = run(next);
        assertTrue(out.contains("item.book.page_turn"), out);
        assertEquals(1, nbt().method_10550("BookPage"));
        assertEquals(1, nbt(Game.clientWorld).method_10550("BookPage"));
        run(prev);
        // At page 0 "previous" does nothing, so no page-turn sound plays.
        assertFalse(run(prev).contains("page_turn"), "page 0 is the first");
        assertEquals(0, nbt().method_10550("BookPage"));
        // Table-of-contents rows answer clicks even with an item in hand.
        run("give sugar 1", "use " + AT + "0.656 0.09 0.26"); // TOC row 1, with something in hand
        var page = pages.get(nbt().method_10550("BookPage"));
        assertEquals(AlambicRecipeBook.PageType.INDEX, page.type());
        assertEquals(AlambicRecipeBook.Section.POTION, page.section());
        run("use " + AT + "0.34 0.09 0.32"); // index row 5: first of the right column
        // Index row 5 opens the recipe page of the fifth index entry, checked by comparing recipe
        // keys.
        assertEquals(page.indexEntries().get(5).key(), pages.get(nbt().method_10550("BookPage")).recipe().key());
        run(baseIcon); // slowness is brewed from swiftness
        assertEquals("potion/swiftness", pages.get(nbt().method_10550("BookPage")).recipe().key());
        run(home, "use " + AT + "0.656 0.09 0.08"); // TOC row 4: modifiers, the last page
        // The modifiers row jumps to the last page, so "next" there turns nothing.
        assertEquals(pages.size() - 1, nbt().method_10550("BookPage"));
        assertFalse(run(next).contains("page_turn"), "no page after the last");
    }

    @Test
    void bookPagesComeFromTheBrewingRecipes() {
        var registry = Game.serverWorld.method_59547();
        // Sections come back in this fixed order, all five present with the game's brewing
        // recipes.
        assertEquals(List.of(AlambicRecipeBook.Section.BASE, AlambicRecipeBook.Section.POTION,
                AlambicRecipeBook.Section.SPLASH, AlambicRecipeBook.Section.LINGERING,
                AlambicRecipeBook.Section.MODIFIERS), AlambicRecipeBook.sectionsPresent(registry));
        List<String> keys = AlambicRecipeBook.allEntries(registry).stream().map(AlambicRecipeBook.Entry::key).toList();
        assertTrue(keys.containsAll(List.of("potion/awkward", "potion/swiftness", "splash_potion/swiftness",
                "lingering_potion/swiftness")), keys.toString());
        // Long and strong results appear only as longVariant and strongVariant of their base
        // entry, never as entries of their own.
        assertFalse(keys.stream().anyMatch(k -> k.contains("long_") || k.contains("strong_")),
                "long and strong branches are variants, not entries: " + keys);
        var swiftness = AlambicRecipeBook.allEntries(registry).stream()
                .filter(e -> e.key().equals("potion/swiftness")).findFirst().orElseThrow();
        assertEquals("minecraft:sugar", swiftness.ingredient().method_7909().toString());
        assertFalse(swiftness.longVariant().method_7960() || swiftness.strongVariant().method_7960());
    }

    @Test
    void breakingDropsTheSlotsAndTheClientSeesTheBurnerAndBubbles() {
        // One wart and two powder: the first start draws one powder, leaving one in slot 4.
        stockAlambic(1, 2);
        String effects = run("tick 60");
        // field_27783 comes from the client (the output line says "(client)"), showing the loaded
        // powder; field_11241 marks bubbling during the brew.
        assertTrue(effects.contains("field_27783") && effects.contains("(client)"), "ember of the loaded powder");
        assertTrue(effects.contains("field_11241"), "bubbles while brewing");
        String out = run("attack " + AT);
        // Breaking drops the three water bottles, the wart still waiting after 60 of the 400
        // ticks, and the one powder left in slot 4.
        for (String drop : List.of("drop 1 minecraft:potion", "drop 1 minecraft:nether_wart", "drop 1 minecraft:blaze_powder")) {
            assertTrue(out.contains(drop), out);
        }
        assertEquals(3, out.split("drop 1 minecraft:potion").length - 1, out);
    }

    // ------------------------------------------------------------------ Alambic rules

    @Test
    void aBrewWhoseIngredientIsTakenIsCancelledWithoutRefund() {
        stockAlambic(1, 1);
        // The wart is taken back 30 ticks into the brew, and the next tick cancels it.
        run("tick 30", "use " + INGREDIENT, "tick 1");
        assertEquals(0, nbt().method_10550("BrewTime"));
        assertFalse(nbt(Game.clientWorld).method_10577("Brewing"));
        // After 420 more ticks nothing has brewed. The start's fuel is not refunded (19), and
        // water stays at 3 because a charge is only used on completion.
        run("tick 420");
        assertEquals("potion/water x1", slots()[0]);
        assertEquals(19, nbt().method_10550("Fuel"));
        assertEquals(3, nbt().method_10550("Water"));
    }

    @Test
    void powderGivesTwentyStartsAndEachBrewTakesOneWaterCharge() {
        stockAlambic(1, 2);
        // Fuel runs 20 → 19 for the first brew, and the second powder stays in slot 4 until the
        // starts run out.
        run("tick 401");
        assertEquals("blaze_powder x1", slots()[4], "powder is drawn only when fuel runs out");
        for (String step : List.of("sugar", "glowstone_dust")) run("give " + step + " 1", "use " + INGREDIENT, "tick 401");
        // Wart, sugar and glowstone make three brews: fuel 20 → 17 and water 3 → 0, ending in
        // strong swiftness.
        assertEquals("potion/strong_swiftness x1", slots()[0]);
        assertEquals(0, nbt().method_10550("Water"));
        assertEquals(17, nbt().method_10550("Fuel"));
        run("give gunpowder 1", "use " + INGREDIENT, "tick 5");
        // The gunpowder goes into slot 3, but with 0 water no brew starts.
        assertEquals(0, nbt().method_10550("BrewTime"), "no water, no brew");
        // A water bottle on the ingredient zone refills the tank to 3 even with gunpowder in slot
        // 3, and the waiting brew then runs, using one more fuel (16).
        run(potion("potion", "water"), "use " + INGREDIENT, "tick 401");
        assertEquals("splash_potion/strong_swiftness x1", slots()[0]);
        assertEquals(16, nbt().method_10550("Fuel"));
    }

    // ------------------------------------------------------------------ Jukebox jobs

    private static void jukeboxWithDisc() {
        // The jukebox is placed at the same position, and a disc is used on the block's centre.
        run("place tactile:jukebox " + AT + "south", "give music_disc_11 1", "use " + AT);
    }

    @Test
    void aDiscGoesInWithoutPlaying() {
        run("place tactile:jukebox " + AT + "south", "give feather 1", "use " + AT);
        // A feather is no song, so RecordItem stays an empty compound.
        assertTrue(nbt().method_10562("RecordItem").method_10541().isEmpty(), "no song, no insert");
        String out = run("give music_disc_11 1", "use " + AT);
        // Inserting plays field_14699 but not world event 1010, which is tied to starting the
        // song.
        assertTrue(out.contains("field_14699") && !out.contains("world event 1010"), out);
        assertEquals("minecraft:music_disc_11", nbt().method_10562("RecordItem").method_10558("id"));
        // No TicksSinceSongStarted yet: the disc is loaded but not playing.
        assertFalse(nbt().method_10545("TicksSinceSongStarted"));
        assertEquals("", hand());
    }

    @Test
    void theNeedlePlaysTheSongForItsLengthAndClientsFollow() {
        jukeboxWithDisc();
        String out = run("use " + NEEDLE, "tick 100");
        // The needle starts the song (world event 1010) and note particles follow.
        assertTrue(out.contains("world event 1010") && out.contains("particle minecraft:note"), out);
        assertEquals(100, nbt().method_10537("TicksSinceSongStarted"));
        // Both worlds count 100 ticks, so the client follows the server's song time.
        assertEquals(100, nbt(Game.clientWorld).method_10537("TicksSinceSongStarted"));
        // A second needle use stops the song (world event 1011) and clears the counter on both
        // sides.
        assertTrue(run("use " + NEEDLE).contains("world event 1011"));
        assertFalse(nbt().method_10545("TicksSinceSongStarted"));
        assertFalse(nbt(Game.clientWorld).method_10545("TicksSinceSongStarted"));
        // 71 s × 20 ticks = 1420 ticks, and the song is still marked as playing after them.
        run("use " + NEEDLE, "tick 1420"); // disc 11 lasts 71 s
        assertTrue(nbt(Game.clientWorld).method_10545("TicksSinceSongStarted"));
        // Within the next 40 ticks the song ends by itself with world event 1011.
        assertTrue(run("tick 40").contains("world event 1011"));
        assertFalse(nbt().method_10545("TicksSinceSongStarted"));
        assertFalse(nbt(Game.clientWorld).method_10545("TicksSinceSongStarted"));
    }

    @Test
    void usingElsewhereEjectsTheDiscToThePlayer() {
        jukeboxWithDisc();
        // Using the block anywhere but the arm while the song plays stops it (1011) and ejects the
        // disc (field_15105).
        String out = run("use " + NEEDLE, "tick 5", "use " + AT);
        assertTrue(out.contains("world event 1011") && out.contains("field_15105"), out);
        assertTrue(nbt().method_10562("RecordItem").method_10541().isEmpty());
        // The ejected disc goes straight to the empty hand.
        assertEquals("minecraft:music_disc_11 x1", hand());
    }

    @Test
    void breakingStopsPlaybackAndDropsTheDisc() {
        jukeboxWithDisc();
        String out = run("use " + NEEDLE, "tick 5", "attack " + AT);
        // Breaking a playing jukebox both stops the song and drops the disc.
        assertTrue(out.contains("world event 1011") && out.contains("drop 1 minecraft:music_disc_11"), out);
    }

    // ------------------------------------------------------------------ Jukebox rules

    @Test
    void theNeedleIsOnlyTheArmTurnedWithTheBlock() {
        // Placed facing the player (south): the arm, at x 1-7 px in the block's own frame, is at world x 9-15 px.
        run("place tactile:jukebox " + AT, "give music_disc_11 1", "use " + AT);
        // The block faces the other way here, so the needle's north-frame spot is no longer on the
        // arm and the click ejects.
        assertTrue(run("use " + AT + "0.25 1.0 0.5").contains("field_15105"), "the north-frame spot ejects");
        run("use " + AT);
        // The arm's world x but a hit on the side face below the top still ejects.
        assertTrue(run("use " + AT + "0.75 0.9 1.0").contains("field_15105"), "the arm's x, below the top, ejects");
        run("use " + AT);
        // The arm's world x on the top face plays, with no eject.
        String out = run("use " + AT + "0.75 1.0 0.5");
        assertTrue(out.contains("world event 1010") && !out.contains("field_15105"), out);
        out = run("give music_disc_13 1", "use " + AT + "0.5 1.0 0.5");
        // The second disc is refused and stays in hand, while the click ejects the first disc into
        // the inventory.
        assertTrue(out.contains("field_15105"), "a second disc is refused and the click ejects the first");
        assertEquals("minecraft:music_disc_13 x1", hand());
    }
}
