/*
 * Drives the Enclume block, the Établi de gravure desk beside it and the rename screen through
 * text commands sent with run. The tests then check the server block entities, the player's hand
 * and level, and the output lines run returns. fresh builds a new game before each test and sets
 * the Enclume on a bookshelf with the desk east of it, so every test starts from the same layout.
 * The helpers read slot stacks, saved integer tags and the open screen from that shared world.
 * Whole jobs are tested first, then the limits those jobs enforce.
 */
package net.jaltator;

import static net.jaltator.Play.has;
import static net.jaltator.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.jaltator.block.entity.EnclumeBlockEntity;
import net.jaltator.block.entity.EtabliGravureBlockEntity;
import net.jaltator.client.screen.RenameScreen;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_9334;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Launcher;

/** The Enclume, the Établi de gravure and the rename screen as a player uses them, then their rules. */
class EnclumeJobsTest {
    // The player stands at 0.5 64 0.5; the Enclume sits on a support at 0 64 -2, the Établi next to it (east).
    private static final String ANVIL = "0 64 -2", DESK = "1 64 -2";
    /**
     * Each marker is the start of an output line for a sound event; tests look for it with has or
     * startsWith to count strikes or to detect a refused action.
     */
    private static final String FAIL = "sound " + class_3417.field_14833, STRIKE = "sound " + class_3417.field_14785,
            RENAMED = "sound " + class_3417.field_14559;
    /**
     * The book holds sharpness III as a stored enchantment, so the desk takes it as a source while
     * the Enclume refuses it as a target.
     */
    private static final String SHARP_BOOK =
            "give enchanted_book 1 {\"minecraft:stored_enchantments\":{\"minecraft:sharpness\":3}}";

    @BeforeEach
    void fresh() {
        // newGame wipes the world, so any test that calls it again must repeat this placement, as
        // strikesThatCannotBePaidOrGiveNothingAreRefused does.
        Launcher.newGame();
        // The bookshelf at 0 63 -2 is the only support under the Enclume; breaking it is what
        // makes the Enclume fall in enclumeFallsWhenItsSupportGoesAndDropsItsContents.
        run("setblock bookshelf 0 63 -2", "place tactile:enclume " + ANVIL, "place tactile:etabli_gravure " + DESK);
    }

    /**
     * Always reads 0 64 -2, so after the Enclume falls the test reads its new position 0 61 -2
     * directly instead of calling this.
     */
    private static EnclumeBlockEntity enclume() {
        return (EnclumeBlockEntity) Game.serverWorld.method_8321(new class_2338(0, 64, -2));
    }

    private static EtabliGravureBlockEntity desk() {
        return (EtabliGravureBlockEntity) Game.serverWorld.method_8321(new class_2338(1, 64, -2));
    }

    /**
     * Reads one integer from the tag the Enclume writes out, so counters such as Hits,
     * RequiredHits and StrikeSeq are checked as saved.
     */
    private static int nbtInt(String key) {
        return enclume().method_38244(Game.serverWorld.method_30349()).method_10550(key);
    }

    /**
     * Slot 0 holds the target being worked and slot 1 the material, as
     * placeTargetAndMaterialThenTakeThemBack shows.
     */
    private static class_1799 stack(int slot) {
        return enclume().getStack(slot);
    }

    /**
     * Returns null when the stack lacks the checked component, which lets renameChecks assert that
     * an empty name removed the custom name.
     */
    private static String name(class_1799 stack) {
        return stack.method_57826(class_9334.field_49631) ? stack.method_7964().getString() : null;
    }

    /**
     * null means no screen is open on the client; the rename tests rely on it after a submit.
     */
    private static Object screen() {
        return class_310.method_1551().field_1755;
    }

    private static int level() {
        return Game.serverPlayer.field_7520;
    }

    /** Puts a target then a material on the Enclume, each from the main hand. */
    private static void load(String target, String material) {
        // Each use places one item, so a target given with a count leaves the rest in hand; the
        // first use fills slot 0 and the second, with the target slot taken, fills slot 1.
        run("give " + target, "use " + ANVIL, "give " + material, "use " + ANVIL);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    void placeTargetAndMaterialThenTakeThemBack() {
        run(SHARP_BOOK, "use " + ANVIL);
        assertTrue(stack(0).method_7960(), "an enchanted book is never placed");
        assertEquals(1, Game.serverPlayer.method_6047().method_7947());
        run("give iron_sword", "use " + ANVIL);
        assertEquals("minecraft:iron_sword", stack(0).method_7909().toString());
        run("use " + ANVIL); // an empty hand takes it back
        assertTrue(stack(0).method_7960());
        assertEquals("minecraft:iron_sword", Game.serverPlayer.method_6047().method_7909().toString());

        // The first use puts the sword back; then the two ingots go into slot 1, one per use,
        // because slot 0 is already taken.
        run("use " + ANVIL, "give iron_ingot 2", "use " + ANVIL, "use " + ANVIL);
        assertEquals(2, stack(1).method_7947(), "one item a use");
        assertTrue(Game.serverPlayer.method_6047().method_7960());
        // With both slots full, an empty hand takes slot 1 first, as a whole stack of 2, and
        // leaves the sword on the Enclume.
        run("use " + ANVIL);
        assertTrue(stack(1).method_7960(), "the material comes back first");
        assertEquals(2, Game.serverPlayer.method_6047().method_7947());
        assertEquals("minecraft:iron_sword", stack(0).method_7909().toString());
    }

    @Test
    void forgeHammerRepairsAfterTheRequiredHitsAndChargesLevels() {
        // Worked case: 100 damage with iron needs 2 material units, that is 4 hits, and load plus
        // two more uses leave 3 ingots in slot 1.
        load("iron_sword 1 {\"minecraft:damage\":100}", "iron_ingot 3");
        run("use " + ANVIL, "use " + ANVIL, "xp 5", "give tactile:marteau_forge");
        List<String> out = run("hold 48 " + ANVIL); // a strike every 12 ticks
        // Strikes at ticks 0, 12, 24 and 36 count the 4 hits and the one at 48 finishes. Only the
        // 4 counted strikes wear the hammer (4 × 5 = 20) and advance StrikeSeq; the repair uses 2
        // ingots and 2 levels (5 to 3) and resets Hits.
        assertEquals(5, out.stream().filter(l -> l.startsWith(STRIKE)).count(), "4 strikes, then the finish");
        assertEquals(0, stack(0).method_7919());
        assertEquals(1, stack(1).method_7947(), "2 ingots used");
        assertEquals(3, level());
        assertEquals(20, Game.serverPlayer.method_6047().method_7919(), "5 per strike");
        assertEquals(0, nbtInt("Hits"));
        assertEquals(4, nbtInt("StrikeSeq"));
    }

    @Test
    void forgeHammerFusesTwoOfTheSameItem() {
        load("diamond_sword 1 {\"minecraft:damage\":1000}", "diamond_sword 1 {\"minecraft:damage\":1200}");
        // Fusing two of the same item asks for 5 hits here, one more than the iron repair above.
        assertEquals(5, nbtInt("RequiredHits"));
        run("xp 10", "give tactile:marteau_forge", "hold 49 " + ANVIL); // strikes at 0, 12, 24, 36, 48
        // Durability 1561: the swords keep 561 and 361 points, plus about 187 (12% of 1561),
        // giving 1109, so the damage is 1561 − 1109 = 452; the second sword is consumed and 2
        // levels are paid (10 to 8).
        assertEquals(452, stack(0).method_7919(), "561 + 361 + 12% of 1561 left");
        assertTrue(stack(1).method_7960());
        assertEquals(8, level());
    }

    @Test
    void enchantHammerAppliesTheEtablisBook() {
        // The sword goes on the Enclume and the book on the desk. Striking copies the book's
        // enchantment to the target, leaves a plain book on the desk and costs 3 levels (5 to 2).
        run("give diamond_sword", "use " + ANVIL, SHARP_BOOK, "use " + DESK, "xp 5",
                "give tactile:marteau_enchantement");
        List<String> out = run("hold 48 " + ANVIL);
        assertTrue(has(out, "sound " + class_3417.field_15119), out.toString());
        String nbt = enclume().method_38244(Game.serverWorld.method_30349()).toString();
        assertTrue(nbt.contains("\"minecraft:enchantments\":{\"minecraft:sharpness\":3}"), nbt);
        assertEquals("minecraft:book", desk().getBook().method_7909().toString());
        assertEquals(2, level(), "sharpness III from a book: 3 levels");
    }

    @Test
    void enclumeFallsWhenItsSupportGoesAndDropsItsContents() {
        // A second bookshelf at 0 60 -2 gives the falling Enclume a floor, so it lands on 0 61 -2.
        run("setblock bookshelf 0 60 -2");
        load("iron_sword", "iron_ingot");
        // Breaking the support drops both slots' items and leaves the Enclume's old position
        // holding the block compared below.
        List<String> out = run("attack 0 63 -2", "tick 3");
        assertTrue(has(out, "drop 1 minecraft:iron_sword") && has(out, "drop 1 minecraft:iron_ingot"), out.toString());
        assertEquals(class_2246.field_10124, Game.serverWorld.method_8320(new class_2338(0, 64, -2)).method_26204());
        // After 20 more ticks the fall has ended: the log reports the landing event at 0 61 -2 and
        // a new EnclumeBlockEntity sits there.
        out = run("tick 20");
        assertTrue(has(out, "world event 1031 at 0 61 -2"), out.toString());
        assertTrue(Game.serverWorld.method_8321(new class_2338(0, 61, -2)) instanceof EnclumeBlockEntity);
    }

    @Test
    void breakingDropsTheContents() {
        load("iron_sword", "iron_ingot");
        run(SHARP_BOOK, "use " + DESK);
        // Both blocks are broken in one run, and the contents of both come out as single-item
        // drops.
        List<String> out = run("attack " + ANVIL, "attack " + DESK);
        for (String item : List.of("iron_sword", "iron_ingot", "enchanted_book")) {
            assertTrue(has(out, "drop 1 minecraft:" + item), item + " " + out);
        }
    }

    @Test
    void etabliTakesABookAndGivesItBack() {
        // Placing the book empties the hand; a later empty-hand use gives it back.
        run(SHARP_BOOK, "use " + DESK);
        assertEquals("minecraft:enchanted_book", desk().getBook().method_7909().toString());
        assertTrue(Game.serverPlayer.method_6047().method_7960());
        run("use " + DESK);
        assertTrue(desk().getBook().method_7960());
        assertEquals("minecraft:enchanted_book", Game.serverPlayer.method_6047().method_7909().toString());
        assertNull(screen(), "a book on the desk: no rename screen");
    }

    @Test
    void renameScreenRenamesTheTargetForOneLevel() {
        // The desk use sends open_rename to the client; typing fills the field and the submit key
        // sends submit_rename back. The server renames slot 0 for one level (3 to 2) and the
        // screen closes.
        run("give diamond_sword", "use " + ANVIL, "xp 3");
        List<String> out = run("use " + DESK);
        assertTrue(has(out, "payload s2c tactile:open_rename"), out.toString());
        assertTrue(screen() instanceof RenameScreen);
        out = run("type Excalibur", "screen");
        assertTrue(has(out, "textfield \"Excalibur|\"") && has(out, "focused"), out.toString());
        out = run("key 257");
        assertTrue(has(out, "payload c2s tactile:submit_rename") && has(out, RENAMED), out.toString());
        assertNull(screen());
        assertEquals("Excalibur", name(stack(0)));
        assertEquals(2, level());
    }

    // ------------------------------------------------------------------ rules

    @Test
    void requiredHitsFollowTheMaterialUnitsUsed() {
        load("iron_sword 1 {\"minecraft:damage\":100}", "iron_ingot 1");
        // A single ingot is one unit, which gives 2 hits, so each unit adds 2 hits until the 2
        // units that 100 damage needs.
        assertEquals(2, nbtInt("RequiredHits"), "100 points need 2 units, capped by the 1 ingot");
        run("give iron_ingot 1", "use " + ANVIL);
        assertEquals(4, nbtInt("RequiredHits"), "2 units");
        run("give iron_ingot 1", "use " + ANVIL);
        assertEquals(4, nbtInt("RequiredHits"), "the third ingot is not needed");
    }

    @Test
    void strikesHaveACooldown() {
        load("iron_sword 1 {\"minecraft:damage\":100}", "iron_ingot 2");
        // Hits stays 1 for the uses right after the first counted strike and 9 ticks later; one
        // more tick makes the gap 10 and the next strike counts.
        run("give tactile:marteau_forge", "use " + ANVIL, "use " + ANVIL, "tick 9", "use " + ANVIL);
        assertEquals(1, nbtInt("Hits"), "10 ticks between counted strikes");
        run("tick 1", "use " + ANVIL);
        assertEquals(2, nbtInt("Hits"));
    }

    @Test
    void strikesThatCannotBePaidOrGiveNothingAreRefused() {
        // not enough levels: the hits stay pinned, the hammer still wears, nothing changes
        load("iron_sword 1 {\"minecraft:damage\":100}", "iron_ingot 1");
        // With no levels and one ingot, RequiredHits is 2. The tick 10 steps keep each strike
        // clear of the cooldown, so all 3 strikes wear the hammer (3 × 5 = 15) while the finish is
        // refused and the target stays at 100 damage.
        run("give tactile:marteau_forge", "use " + ANVIL, "tick 10");
        List<String> out = run("use " + ANVIL, "tick 10", "use " + ANVIL);
        assertTrue(has(out, FAIL), out.toString());
        assertEquals(2, nbtInt("Hits"));
        assertEquals(100, stack(0).method_7919());
        assertEquals(15, Game.serverPlayer.method_6047().method_7919());

        // an invalid material: fail, no strike and no wear
        Launcher.newGame();
        // The desk is left out because these cases need only the Enclume.
        run("setblock bookshelf 0 63 -2", "place tactile:enclume " + ANVIL);
        // Iron is not accepted for a diamond sword, so even with 30 levels the strike fails before
        // any wear.
        load("diamond_sword 1 {\"minecraft:damage\":500}", "iron_ingot 1");
        out = run("xp 30", "give tactile:marteau_forge", "use " + ANVIL);
        assertTrue(has(out, FAIL) && !has(out, STRIKE), out.toString());
        assertEquals(0, Game.serverPlayer.method_6047().method_7919());

        // too expensive (40 levels or more) unless creative
        Launcher.newGame();
        run("setblock bookshelf 0 63 -2", "place tactile:enclume " + ANVIL);
        String rich = "diamond_sword 1 {\"minecraft:enchantments\":{\"minecraft:sharpness\":5,\"minecraft:looting\":3,"
                + "\"minecraft:fire_aspect\":2,\"minecraft:knockback\":2,\"minecraft:sweeping_edge\":3,"
                + "\"minecraft:unbreaking\":3,\"minecraft:mending\":1}}";
        // Fusing two swords that carry seven enchantments costs 40 levels or more, so 100 levels
        // still fail; creative then lets the strike count.
        load(rich, rich);
        out = run("xp 100", "give tactile:marteau_forge", "use " + ANVIL);
        assertTrue(has(out, FAIL) && !has(out, STRIKE), out.toString());
        assertEquals(0, nbtInt("Hits"));
        run("creative on", "tick 10", "use " + ANVIL);
        assertEquals(1, nbtInt("Hits"), "creative ignores the limit");
    }

    @Test
    void enchantHammerWithoutABookFailsWithoutUsingTheCooldown() {
        // The hammer has no book to apply, so it fails; the desk use below empties the hand, hence
        // the second give.
        run("give diamond_sword", "use " + ANVIL, "give tactile:marteau_enchantement");
        List<String> out = run("use " + ANVIL);
        assertTrue(has(out, FAIL) && !has(out, STRIKE), out.toString());
        run(SHARP_BOOK, "use " + DESK, "give tactile:marteau_enchantement", "use " + ANVIL);
        // The failed try used no cooldown, which is why this use counts right away; enchanting
        // asks for 4 hits here.
        assertEquals(1, nbtInt("Hits"), "the failed try used no cooldown");
        assertEquals(4, nbtInt("RequiredHits"));
    }

    @Test
    void renameChecks() {
        run("give diamond_sword 1 {\"minecraft:custom_name\":{text:\"Old\"}}", "use " + ANVIL);
        // prefilled; the same name again costs and does nothing
        run("use " + DESK);
        // The field opens with the current name and the caret at its end.
        assertTrue(has(run("screen"), "textfield \"Old|\""));
        List<String> out = run("key 257");
        assertFalse(has(out, RENAMED) || has(out, FAIL), out.toString());
        // no levels: refused
        out = run("use " + DESK, "type x", "key 335");
        assertTrue(has(out, FAIL), out.toString());
        assertEquals("Old", name(stack(0)));
        // too far: ignored
        run("xp 1", "use " + DESK, "type x", "tp 0.5 64 7.5");
        out = run("press Confirm");
        assertFalse(has(out, RENAMED) || has(out, FAIL), out.toString());
        assertEquals("Old", name(stack(0)));
        // an empty name removes it for free
        run("tp 0.5 64 0.5", "xp 0", "use " + DESK, "key 259", "key 259", "key 259", "type   ", "key 257");
        assertNull(name(stack(0)));
        // the field takes 50 characters at most; creative renames for free
        run("creative on", "use " + DESK, "type " + "n".repeat(60), "key 257");
        assertEquals(50, name(stack(0)).length());
        assertEquals(0, level());
    }
}
