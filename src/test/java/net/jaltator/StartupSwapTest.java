package net.jaltator;

import static net.jaltator.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Launcher;

/**
 * Tactile.onInitialize's own jobs in the launcher's game: the creative tabs, the refused empty map and the vanilla
 * block swap. The player stands in chunk (0, 0); the swap takes the chunks row by row from (-6, -6), 8 a tick, so
 * blocks at x -96..-1 (chunks -6..-1), z -96..-81 are reached on the first tick.
 */
class StartupSwapTest {

    @BeforeEach
    void game() {
        Launcher.newGame();
    }

    /** The server and client lines of {@code show}. */
    private static List<String> show(int x, int y, int z) {
        return Launcher.run("show " + x + " " + y + " " + z);
    }

    private static void assertShows(List<String> show, String... parts) {
        for (String line : show) {
            for (String p : parts) assertTrue(line.contains(p), line + " lacks " + p);
        }
    }

    @Test
    void creativeTabsListTheEntriesInOrder() {
        assertEquals(List.of("tactile:four x1", "tactile:fumoir x1", "tactile:haut_fourneau x1", "tactile:enclume x1",
                "tactile:etabli_gravure x1", "tactile:jukebox x1", "tactile:meule x1", "tactile:cartographe x1",
                "tactile:table_de_forge x1", "tactile:alambic x1", "tactile:table_enchantement x1",
                "tactile:bibliotheque x1", "tactile:pupitre x1", "tactile:coffre x1", "tactile:coffre_ender x1"),
                Launcher.run("tab functional"));
        assertEquals(List.of("tactile:foret x1", "tactile:marteau_forge x1", "tactile:marteau_enchantement x1",
                "tactile:grimoire x1"), Launcher.run("tab tools"));
        assertEquals(List.of("tactile:rune_enchantement x1", "tactile:livre_savoir x1"),
                Launcher.run("tab ingredients"));
    }

    @Test
    void emptyMapUseIsRefusedOnBothSides() {
        List<String> inv = run("give map 2", "useitem", "inv");
        assertTrue(inv.contains("main hand: {id:\"minecraft:map\",count:2}"), inv.toString());
        assertFalse(inv.toString().contains("filled_map"), inv.toString());
        // The client's refusal keeps the use from reaching the server; the server refuses it as well.
        assertEquals(class_1269.field_5814, UseItemCallback.EVENT.invoker()
                .interact(Game.serverPlayer, Game.serverWorld, class_1268.field_5808).method_5467());
    }

    @Test
    void furnaceSlotsFuelAndTimesAreMovedAndStateCarried() {
        run("setblock smoker -90 64 -90 facing=east lit=true nbt {Items:[{Slot:0b,id:\"minecraft:raw_iron\",count:3},"
                + "{Slot:1b,id:\"minecraft:coal\",count:5},{Slot:2b,id:\"minecraft:iron_ingot\",count:2}],"
                + "BurnTime:120s,CookTime:40s}", "tick");
        // Server and client copy alike: the client reads the mapped contents at the end of the tick.
        assertShows(show(-90, 64, -90), "Block{tactile:fumoir}[facing=east,lit=true,open=false]",
                "Items:[{Slot:1b,id:\"minecraft:raw_iron\",count:3},{Slot:5b,id:\"minecraft:iron_ingot\",count:2}]",
                "BurnTime:120,FuelTime:120,CookTime:[I;40,0,0,0]", "FuelItems:[{id:\"minecraft:coal\",count:5}]");
    }

    @Test
    void containersKeepTheirContentsAndOverflowDrops() {
        List<String> out = run(
                "setblock chest -90 64 -90 facing=west nbt {Items:[{Slot:26b,id:\"minecraft:book\",count:3}],"
                        + "LootTable:\"minecraft:chests/simple_dungeon\",LootTableSeed:42L}",
                "setblock chiseled_bookshelf -88 64 -90 facing=south nbt {Items:["
                        + "{Slot:0b,id:\"minecraft:book\",count:1},{Slot:3b,id:\"minecraft:written_book\",count:1},"
                        + "{Slot:4b,id:\"minecraft:enchanted_book\",count:1},"
                        + "{Slot:5b,id:\"minecraft:writable_book\",count:1}]}",
                "setblock brewing_stand -86 64 -90 nbt {Items:[{Slot:3b,id:\"minecraft:redstone\",count:2},"
                        + "{Slot:4b,id:\"minecraft:blaze_powder\",count:3}],BrewTime:150s,Fuel:7b}",
                "setblock jukebox -84 64 -90 nbt {RecordItem:{id:\"minecraft:music_disc_cat\",count:1}}",
                "setblock lectern -82 64 -90 facing=west has_book=true nbt "
                        + "{Book:{id:\"minecraft:writable_book\",count:1},Page:3}",
                "setblock ender_chest -70 64 -90 facing=east",
                "setblock bookshelf -68 64 -90",
                "setblock grindstone -66 64 -90 facing=west",
                "tick");
        assertShows(show(-90, 64, -90), "tactile:coffre}[facing=west,open=false]",
                "Items:[{Slot:26b,id:\"minecraft:book\",count:3}]",
                "LootTable:\"minecraft:chests/simple_dungeon\",LootTableSeed:42L");
        // Books in the chiseled shelf's slots 4 and 5 have no place in the 4-slot Bibliothèque: they drop.
        assertShows(show(-88, 64, -90), "tactile:bibliotheque}[facing=south] {Items:["
                + "{Slot:0b,id:\"minecraft:book\",count:1},{Slot:3b,id:\"minecraft:written_book\",count:1}]}");
        assertTrue(out.contains("drop 1 minecraft:enchanted_book at -87.50 64.50 -89.50"), out.toString());
        assertTrue(out.contains("drop 1 minecraft:writable_book at -87.50 64.50 -89.50"), out.toString());
        assertShows(show(-86, 64, -90), "tactile:alambic}", "{Slot:3b,id:\"minecraft:redstone\",count:2}",
                "{Slot:4b,id:\"minecraft:blaze_powder\",count:3}", "BrewTime:150,Fuel:7,");
        assertShows(show(-84, 64, -90), "tactile:jukebox}", "RecordItem:{id:\"minecraft:music_disc_cat\",count:1}");
        assertShows(show(-82, 64, -90),
                "tactile:pupitre}[facing=west,has_book=true] {Book:{id:\"minecraft:writable_book\",count:1}}");
        assertShows(show(-70, 64, -90), "tactile:coffre_ender}[facing=east,open=false]");
        assertShows(show(-68, 64, -90), "tactile:bibliotheque}[facing=north] {Items:[]}");
        assertShows(show(-66, 64, -90), "tactile:meule}[facing=west]");
    }

    @Test
    void eightNewChunksATickEachOnceWithinSixChunksOfAPlayer() {
        // Chunks (1, -6) and (2, -6) are the 8th and 9th of the first row.
        run("setblock furnace 20 64 -90", "setblock furnace 36 64 -90", "setblock furnace 120 64 0", "tick");
        assertShows(show(20, 64, -90), "tactile:four");
        assertShows(show(36, 64, -90), "minecraft:furnace");
        run("tick");
        assertShows(show(36, 64, -90), "tactile:four");
        // After the 169 chunks around the player (22 ticks), a chunk already done is not scanned again ...
        run("tick 20", "setblock furnace 21 64 -90", "tick 5");
        assertShows(show(21, 64, -90), "minecraft:furnace");
        // ... and chunk (7, 0), outside the radius, is reached once the player comes near.
        assertShows(show(120, 64, 0), "minecraft:furnace");
        run("tp 120.5 64 0.5", "tick 22");
        assertShows(show(120, 64, 0), "tactile:four");
    }
}
