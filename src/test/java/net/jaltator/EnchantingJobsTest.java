/*
 * Runs the table, bibliotheque and pupitre blocks and the grimoire and livre du savoir items
 * through Launcher.run commands, and checks the results on both the server and the client world.
 * The local run wrapper fails the test on any output line that starts with "error". The table is
 * either placed by the player or set with NBT fields such as Socket, StoredXp, Seed, Lapis and
 * Stars to give a known starting state. Grimoire clicks teleport the player to a yaw and pitch
 * from AIM, use the item, then face north again. The rule tests recompute offer levels and book
 * prices with java.util.Random and the same seed.
 */
package net.jaltator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.jaltator.block.TableEnchantementBlock;
import net.jaltator.block.entity.BibliothequeBlockEntity;
import net.jaltator.block.entity.PupitreBlockEntity;
import net.jaltator.block.entity.TableEnchantementBlockEntity;
import net.jaltator.block.entity.TableEnchantementBlockEntity.Offer;
import net.jaltator.client.GrimoireClient;
import net.jaltator.registry.ModComponents;
import net.jaltator.util.XpUtil;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Launcher;

/**
 * The enchanting system through the launcher's game: a table at 0 64 -2, placed by the player at
 * 0.5 64 0.5 looking north, so it faces south; its zones are hit at the points below.
 */
class EnchantingJobsTest {
    /**
     * Must name the same block as the "0 64 -2" strings used in the commands.
     */
    static final class_2338 T = new class_2338(0, 64, -2);
    /**
     * Offsets are fractions of the block. RESERVOIR is on the top face near the north edge, CHUTE
     * low on the south face, and ANTENNA0 a top corner.
     */
    static final String SOCLE = "0 64 -2", RESERVOIR = "0 64 -2 0.5 1 0.1", CHUTE = "0 64 -2 0.5 0.3 1.0",
            ANTENNA0 = "0 64 -2 0.89 1 0.89";
    /** Look (yaw pitch) from 0.5 64 0.5 at the grimoire opened there looking north: offers 0..2, reroll, close. */
    static final String[] AIM = {"-161.965 -19.179", "-161.196 -11.323", "-160.293 -1.551", "-159.450 7.664",
            "-158.615 16.423"};
    /**
     * Four Livres du Savoir in slots 0 to 3, the four books a bibliotheque holds.
     */
    static final String FOUR_LIVRES = "{Items:[{Slot:0b,id:\"tactile:livre_savoir\",count:1},{Slot:1b,id:"
            + "\"tactile:livre_savoir\",count:1},{Slot:2b,id:\"tactile:livre_savoir\",count:1},{Slot:3b,id:"
            + "\"tactile:livre_savoir\",count:1}]}";

    @BeforeEach
    void fresh() {
        Launcher.newGame();
        // Grimoire open state is read and changed through static calls, so it is closed here to
        // keep an earlier test's open book from carrying over.
        GrimoireClient.close();
    }

    static List<String> run(String... commands) {
        List<String> out = new ArrayList<>();
        // Output lines of all commands are gathered in order, so has() can search the whole
        // sequence.
        for (String c : commands) out.addAll(Launcher.run(c));
        out.forEach(l -> assertFalse(l.startsWith("error"), l));
        return out;
    }

    static boolean has(List<String> out, String part) { return out.stream().anyMatch(l -> l.contains(part)); }

    static TableEnchantementBlockEntity table() { return (TableEnchantementBlockEntity) Game.serverWorld.method_8321(T); }

    static class_1799 hand() { return Game.serverPlayer.method_6047(); }

    /**
     * Gives "empty" or "id xN", such as "minecraft:iron_sword x1", matching how the tests write
     * expected stacks.
     */
    static String item(class_1799 s) { return s.method_7960() ? "empty" : s.method_7909().toString() + " x" + s.method_7947(); }

    /**
     * facing=south matches a table placed by the player looking north, so the zone points hit the
     * same spots either way.
     */
    static void table(String nbt) { run("setblock tactile:table_enchantement 0 64 -2 facing=south nbt " + nbt); }

    /** Clicks the open grimoire at one of {@link #AIM}, then looks north again. */
    static List<String> click(int target) {
        // The closing teleport restores yaw 180 and pitch 0, facing north, so the next SOCLE or
        // AIM use starts from the same view.
        return run("tp 0.5 64 0.5 " + AIM[target], "useitem", "tp 0.5 64 0.5 180 0");
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void socleTakesOneEligibleItemAndGivesItBack() {
        run("place tactile:table_enchantement 0 64 -2", "give minecraft:iron_sword", "use " + SOCLE);
        assertEquals("minecraft:iron_sword x1", item(table().getSocketItem()));
        assertTrue(hand().method_7960());
        // The client world's copy already holds the sword, so the socket contents reach the
        // client.
        assertEquals("minecraft:iron_sword x1", item(((TableEnchantementBlockEntity) Game.clientWorld.method_8321(T)).getSocketItem()));
        run("use " + SOCLE);
        assertEquals("minecraft:iron_sword x1", item(hand()));
        assertTrue(table().getSocketItem().method_7960());
    }

    @Test
    void starsSitOnTheirAntennaAndComeBack() {
        List<String> out = run("place tactile:table_enchantement 0 64 -2", "give minecraft:nether_star 2", "use " + ANTENNA0);
        assertTrue(has(out, "vol 0.70 pitch 1.40"), "enchant-table sound");
        run("use " + ANTENNA0);
        assertEquals(1, table().getNetherStarCount(), "a starred antenna takes no second star");
        assertEquals(1, hand().method_7947());
        // The count-0 give leaves the hand empty, and an empty-hand use returns the star.
        run("give minecraft:book 0", "use " + ANTENNA0);
        assertEquals(0, table().getNetherStarCount());
        assertEquals("minecraft:nether_star x1", item(hand()));
    }

    @Test
    void lapisGoesInOneByClickAllWhenHeldAndComesBackAfterTheLockout() {
        run("place tactile:table_enchantement 0 64 -2", "give minecraft:lapis_lazuli 10", "use " + RESERVOIR);
        assertEquals(1, table().getLapis());
        run("give minecraft:book 0", "use " + RESERVOIR);
        // A take with an empty hand right after a deposit is refused; 20 ticks later it succeeds.
        assertEquals(1, table().getLapis(), "refused right after a deposit");
        run("tick 20", "use " + RESERVOIR);
        assertEquals(0, table().getLapis());
        assertEquals("minecraft:lapis_lazuli x1", item(hand()));
        run("give minecraft:lapis_lazuli 64", "hold 40 " + RESERVOIR);
        // 64 lapis: single clicks for 20 ticks, then everything left in one step, leaving the hand
        // empty.
        assertEquals(64, table().getLapis(), "clicks of 1 for 20 ticks, then the rest at once");
        assertTrue(hand().method_7960());
    }

    @Test
    void theChuteDrainsXpFasterWhenHeldAndPowerLightsTheBlock() {
        run("place tactile:table_enchantement 0 64 -2", "use " + CHUTE);
        assertEquals(0, table().getStoredXp(), "no XP, nothing fed");
        // 30 levels available; the first use stores 8.
        run("xp 30", "use " + CHUTE);
        assertEquals(8, table().getStoredXp());
        run("tick 10", "hold 60 " + CHUTE);
        int stored = table().getStoredXp();
        // 8 + 15 × 8 = 128 is what 15 uses at the first rate would give over the 60 ticks, so a
        // larger total shows the rate grew.
        assertTrue(stored > 8 + 15 * 8, "the rate grows while held: " + stored);
        // Conservation check: stored XP plus what the player keeps equals the XP of level 30.
        assertEquals(XpUtil.xpForLevel(30), stored + XpUtil.playerXp(Game.serverPlayer), "what the player lost is stored");
        int lit = Game.serverWorld.method_8320(T).method_11654(TableEnchantementBlock.LIT_LEVEL);
        // The lit level is raw power / 8, rounded; the client state shows the same level.
        assertEquals(Math.round(table().getPowerRaw() / 8), lit);
        assertTrue(lit > 0);
        assertEquals(lit, Game.clientWorld.method_8320(T).method_11654(TableEnchantementBlock.LIT_LEVEL));
    }

    @Test
    void offersComeFromTheSyncedSeedXpAndSocket() {
        // The same NBT, including Seed 42, reaches the client copy, so both worlds generate
        // identical offers.
        table("{Socket:{id:\"minecraft:iron_sword\",count:1},StoredXp:2600,Seed:42L}");
        var server = table().generateOffers(Game.serverWorld);
        var client = ((TableEnchantementBlockEntity) Game.clientWorld.method_8321(T)).generateOffers(Game.clientWorld);
        assertEquals(3, server.size());
        for (int s = 0; s < 3; s++) {
            assertEquals(server.get(s).requiredLevel, client.get(s).requiredLevel);
            assertEquals(server.get(s).entries.toString(), client.get(s).entries.toString());
            assertFalse(server.get(s).isEmpty(), "an iron sword gets offers in every slot here");
        }
        table("{StoredXp:2600,Seed:42L}");
        assertTrue(table().generateOffers(Game.serverWorld).isEmpty(), "no socket item, no offers");
    }

    @Test
    void theGrimoireOpensOverTheTableTakesClicksAndCloses() {
        table("{Socket:{id:\"minecraft:iron_sword\",count:1},StoredXp:2600,Seed:42L}");
        List<String> out = run("give tactile:grimoire", "use " + SOCLE);
        assertTrue(GrimoireClient.isOpen() && has(out, "item.book.page_turn"));
        // Using the grimoire on the socle opens it without putting the grimoire in the socket.
        assertEquals("minecraft:iron_sword x1", item(table().getSocketItem()), "the grimoire never reaches the table");
        out = click(3);
        assertTrue(has(out, "payload c2s tactile:grimoire_action") && GrimoireClient.isOpen(), "reroll keeps it open");
        out = click(4);
        // The close target shuts the book and produces no payload line at all.
        assertFalse(GrimoireClient.isOpen() || has(out, "payload"), "close sends nothing");
        run("useitem");
        assertTrue(GrimoireClient.isOpen(), "opened in the air too");
        // z 8.5 is 10.5 blocks from the table's centre at z -1.5.
        run("tp 0.5 64 8.5", "tick");
        assertFalse(GrimoireClient.isOpen(), "walking away closes it");
    }

    @Test
    void buyingTakesKnowledgeBooksEnchantsAndTeachesGlyphs() {
        table("{Socket:{id:\"minecraft:iron_sword\",count:1},StoredXp:2600,Seed:42L}");
        // One bibliotheque of four Livres lies within range of the table.
        run("setblock tactile:bibliotheque 2 64 -1 nbt " + FOUR_LIVRES, "give tactile:grimoire", "useitem");
        Offer offer = table().generateOffers(Game.serverWorld).get(1);
        // The price is read before buying, because the purchase changes the seed and the offers.
        int cost = table().enchantCostFor(offer);
        assertEquals("[sweeping_edge 2]", offer.entries.toString());
        List<String> out = click(1);
        assertFalse(GrimoireClient.isOpen(), "an offer closes the book");
        // Three conditions: a sound line, an enchant particle line with count 40, and the grimoire
        // closed by the purchase.
        assertTrue(has(out, "vol 0.90 pitch 1.00") && has(out, "minecraft:enchant x40"));
        var enchants = class_1890.method_57532(table().getSocketItem());
        assertEquals(offer.entries.size(), enchants.method_57534().size());
        assertEquals(offer.hint().field_9094, enchants.getLevel(offer.hint().field_9093));
        // The books paid for are taken from the bibliotheque: 4 - cost remain.
        assertEquals(4 - cost, ((BibliothequeBlockEntity) Game.serverWorld.method_8321(new class_2338(2, 64, -1))).getKnowledgeBookCount());
        assertNotEquals(42L, Game.serverWorld.method_8321(T).method_38244(Game.serverWorld.method_30349()).method_10537("Seed"));
        // The grimoire's LEARNED_GLYPHS component gains "sw" from this purchase.
        assertEquals("sw", hand().method_57825(ModComponents.LEARNED_GLYPHS, ""), "2 letters of \"Sweeping Edge II\"");
        assertTrue(table().generateOffers(Game.serverWorld).isEmpty(), "an enchanted item is no longer eligible");
    }

    @Test
    void anUnlockedOfferNeedsAStarAndGoesPastTheMaxLevel() {
        // seed 5 at full power: slot 2 is unlocked (Power V+ on a book), 32 levels = 8 books x2 for a book
        table("{Socket:{id:\"minecraft:book\",count:1},StoredXp:30970,Seed:5L}");
        // Four bibliotheques of four Livres give the 16 books the unlocked offer costs.
        for (String p : List.of("2 64 -1", "-2 64 -1", "2 65 -1", "-2 65 -1"))
            run("setblock tactile:bibliotheque " + p + " nbt " + FOUR_LIVRES);
        Offer offer = table().generateOffers(Game.serverWorld).get(2);
        assertTrue(offer.unlocked);
        assertEquals(16, table().enchantCostFor(offer));
        run("give tactile:grimoire", "useitem");
        // Without a star, the deny sound plays, and the socket and books stay as they were.
        assertTrue(has(click(2), "vol 0.60 pitch 0.70"), "no star: denied");
        assertEquals("minecraft:book x1", item(table().getSocketItem()));
        assertEquals(16, table().getAvailableBooks(Game.serverWorld));
        // A second grimoire is given because the star give replaced the hand.
        run("give minecraft:nether_star", "use " + ANTENNA0, "give tactile:grimoire", "useitem");
        click(2);
        class_1799 result = table().getSocketItem();
        assertEquals("minecraft:enchanted_book x1", item(result));
        // boostIndex picks which offered enchantment is raised above its max level.
        var boosted = offer.entries.get(TableEnchantementBlockEntity.boostIndex(offer.entries)).field_9093;
        int level = result.method_57825(net.minecraft.class_9334.field_49643, net.minecraft.class_9304.EMPTY).getLevel(boosted);
        int max = boosted.comp_349().method_8183();
        assertTrue(level > max && level <= max + 5, "max level + 1..5: " + level);
        assertEquals(0, table().getNetherStarCount());
        assertEquals(0, table().getAvailableBooks(Game.serverWorld));
    }

    @Test
    void rerollIsPaidInLapis() {
        table("{Socket:{id:\"minecraft:iron_sword\",count:1},StoredXp:30970,Seed:100L,Lapis:64}");
        int cost = table().rerollCost(Game.serverWorld);
        // With 64 lapis in stock, a cost of 42 or more leaves at most 22, too few for a second
        // reroll.
        assertTrue(cost >= 42 && cost <= 64, "full power costs 42..64: " + cost);
        run("give tactile:grimoire", "useitem");
        List<String> out = click(3);
        assertTrue(has(out, "item.book.page_turn at 0 64 -2 block vol 0.80 pitch 0.90"));
        assertEquals(64 - cost, table().getLapis());
        long seed = table().method_38244(Game.serverWorld.method_30349()).method_10537("Seed");
        assertNotEquals(100L, seed);
        assertTrue(has(click(3), "vol 0.60 pitch 0.70"), "at most 22 lapis left: denied");
        // The refused reroll leaves both the seed and the lapis unchanged.
        assertEquals(seed, table().method_38244(Game.serverWorld.method_30349()).method_10537("Seed"));
        assertEquals(64 - cost, table().getLapis());
    }

    @Test
    void breakingTheTableDropsSocketLapisAndStars() {
        table("{Socket:{id:\"minecraft:iron_sword\",count:1},StoredXp:500,Lapis:70,Stars:5}");
        List<String> out = run("attack " + SOCLE);
        // 70 lapis drop as one stack of 64 and one of 6.
        assertTrue(has(out, "drop 1 minecraft:iron_sword") && has(out, "drop 64 minecraft:lapis_lazuli")
                && has(out, "drop 6 minecraft:lapis_lazuli"));
        assertEquals(2, out.stream().filter(l -> l.contains("drop 1 minecraft:nether_star")).count());
    }

    @Test
    void bibliothequeStoresFourBooksGivesTheLastBackAndItsLivresCount() {
        run("place tactile:table_enchantement 0 64 -2", "place tactile:bibliotheque 2 64 -1", "give minecraft:book 2");
        // One plain book goes in first, then three Livres from a new stack of 4, so the shelf
        // holds 4 but counts 3.
        run("use 2 64 -1", "give tactile:livre_savoir 4", "use 2 64 -1", "use 2 64 -1", "use 2 64 -1");
        var shelf = (BibliothequeBlockEntity) Game.serverWorld.method_8321(new class_2338(2, 64, -1));
        assertEquals(4, shelf.getBookCount());
        assertEquals(3, table().getAvailableBooks(Game.serverWorld), "only Livres du Savoir count");
        run("give minecraft:book 0", "use 2 64 -1");
        // The last book deposited is the one given back, a Livre, leaving 2 Livres that the client
        // copy also counts.
        assertEquals("tactile:livre_savoir x1", item(hand()));
        assertEquals(2, table().getAvailableBooks(Game.clientWorld), "the client copy counts too");
        // Breaking the shelf drops the plain book still inside it.
        assertTrue(has(run("attack 2 64 -1"), "drop 1 minecraft:book"));
    }

    @Test
    void pupitreCraftsALivreDuSavoirForSixteenPoints() {
        run("place tactile:pupitre 0 64 -2", "give minecraft:book", "use " + SOCLE);
        // HAS_BOOK is read from the client world, so the state change reaches the client.
        assertTrue(Game.clientWorld.method_8320(T).method_11654(net.jaltator.block.PupitreBlock.HAS_BOOK));
        List<String> out = run("xp 1", "use " + SOCLE);
        assertTrue(has(out, "vol 0.60 pitch 0.70") && !has(out, "drop"), "9 points: refused");
        // Going from 1 to 2 levels brings the player to the 16 points the craft needs.
        run("xp 2");
        out = run("use " + SOCLE);
        assertTrue(has(out, "drop 1 tactile:livre_savoir") && has(out, "minecraft:enchant x30"));
        assertEquals(0, XpUtil.playerXp(Game.serverPlayer), "16 points spent");
        assertTrue(((PupitreBlockEntity) Game.serverWorld.method_8321(T)).getBook().method_7960());
        // The written book goes on and comes back with the second use.
        run("give minecraft:written_book", "use " + SOCLE, "use " + SOCLE);
        assertEquals("minecraft:written_book x1", item(hand()), "other books come back");
    }

    @Test
    void livreDuSavoirGivesSevenPoints() {
        // One of the two Livres is used up for 7 points.
        List<String> out = run("give tactile:livre_savoir 2", "useitem");
        assertEquals(7, XpUtil.playerXp(Game.serverPlayer));
        assertEquals(1, hand().method_7947());
        assertTrue(has(out, "entity.experience_orb.pickup") && has(out, "player vol 0.60"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    void onlyUnenchantedEnchantablesBooksAndLivresGoOnTheSocle() {
        run("place tactile:table_enchantement 0 64 -2");
        // An already enchanted sword, a written book and lapis are each refused.
        for (String refused : List.of("minecraft:iron_sword 1 {\"minecraft:enchantments\":{\"minecraft:sharpness\":1}}",
                "minecraft:written_book", "minecraft:lapis_lazuli 3")) {
            run("give " + refused, "use " + SOCLE);
            assertTrue(table().getSocketItem().method_7960(), refused);
        }
        for (String ok : List.of("minecraft:book 3", "tactile:livre_savoir", "tactile:marteau_forge")) {
            // Only one item of a stack goes on the socle; an empty-hand use then takes it back
            // before the next try.
            run("give " + ok, "use " + SOCLE);
            assertFalse(table().getSocketItem().method_7960(), ok);
            assertEquals(1, table().getSocketItem().method_7947());
            run("give minecraft:book 0", "use " + SOCLE);
        }
    }

    @Test
    void powerFollowsTheXpThresholds() {
        // Power steps by 8 at each XP threshold and stays at 32 beyond 30970.
        int[][] xpPower = {{0, 0}, {315, 8}, {2920, 16}, {12895, 24}, {30970, 32}, {40000, 32}};
        for (int[] c : xpPower) {
            table("{StoredXp:" + c[0] + "}");
            assertEquals(c[1], table().getPowerRaw(), 1e-4, "xp " + c[0]);
        }
        // (315 + 2920) / 2 = 1617 in integer division, which gives about 12, halfway between 8 and
        // 16.
        table("{StoredXp:" + (315 + 2920) / 2 + "}");
        assertEquals(12, table().getPowerRaw(), 0.01, "halfway to the second threshold");
    }

    @Test
    void slotCostsAndBookPricesFollowTheShelvesAndTheItem() {
        long seed = 77L;
        for (String socket : List.of("minecraft:iron_sword", "minecraft:book", "tactile:livre_savoir")) {
            table("{Socket:{id:\"" + socket + "\",count:1},StoredXp:30970,Seed:" + seed + "L}");
            // Draws must follow the table's order: two nextInt calls per slot, even for an empty
            // offer.
            Random r = new Random(seed);
            int shelves = 16;
            List<Offer> offers = table().generateOffers(Game.serverWorld);
            for (int s = 0; s < 3; s++) {
                // The expected values take 16 as the shelf count, so base = (1 to 8) + 8 + (0 to
                // 16), from 9 to 32.
                int base = r.nextInt(8) + 1 + shelves / 2 + r.nextInt(shelves + 1);
                // For base 20: slot 0 is 20 / 3 = 6, slot 1 is 40 / 3 + 1 = 14, and slot 2 is
                // max(20, 32) = 32.
                int level = s == 0 ? Math.max(base / 3, 1) : s == 1 ? base * 2 / 3 + 1 : Math.max(base, 2 * shelves);
                Offer o = offers.get(s);
                assertEquals(o.isEmpty() ? 0 : level, o.requiredLevel, socket + " slot " + s);
                double mult = socket.endsWith("book") ? 2 : socket.endsWith("savoir") ? 1.5 : 1;
                // (level + 3) / 4 is integer division before the multiplier. Level 32 on a book
                // gives 35 / 4 = 8, times 2 = 16 books; level 14 on a Livre gives 17 / 4 = 4,
                // times 1.5 = 6.
                assertEquals(Math.max(1, (int) Math.ceil((level + 3) / 4 * mult)), table().enchantCostFor(o));
            }
        }
    }

    @Test
    void onlyLivresInBibliothequesAtTheSixteenSpotsCount() {
        table("{}");
        // Of these five spots, only two count, four Livres each, for 8.
        for (String p : List.of("2 64 -1", "-1 65 -4", "1 64 -1", "2 66 -1", "2 64 -2"))
            run("setblock tactile:bibliotheque " + p + " nbt " + FOUR_LIVRES);
        assertEquals(8, table().getAvailableBooks(Game.serverWorld), "(2,0,1) and (-1,1,-2) count; others do not");
    }

    @Test
    void theChuteStoresExactlyWhatThePlayerHadAndCreativeFeedsForFree() {
        // Count 0 leaves the player with no XP. The Livre adds 7 points, and the book give empties
        // the hand for the chute use.
        run("place tactile:table_enchantement 0 64 -2", "xp 0", "give tactile:livre_savoir", "useitem", "give minecraft:book 0");
        run("use " + CHUTE);
        assertEquals(7, table().getStoredXp(), "wants 8, the player had 7");
        assertEquals(0, XpUtil.playerXp(Game.serverPlayer));
        // In creative mode the chute stores a full 8 without taking any XP: 7 + 8 = 15.
        run("creative on", "use " + CHUTE);
        assertEquals(15, table().getStoredXp());
        // The table is set again at the 30970 cap, so the feed is refused and level 10 is kept.
        run("creative off", "setblock tactile:table_enchantement 0 64 -2 facing=south nbt {StoredXp:30970}", "xp 10", "use " + CHUTE);
        assertEquals(30970, table().getStoredXp(), "full: refused");
        assertEquals(XpUtil.xpForLevel(10), XpUtil.playerXp(Game.serverPlayer));
    }
}
