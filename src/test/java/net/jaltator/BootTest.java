/*
 * Boots a new game and checks the mod's content. It counts, in five registries, the entries whose
 * id is under "tactile". It then checks that each of the fifteen listed ids names both a block and
 * an item whose method_7711 returns that same block.
 */
package net.jaltator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_2378;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The launcher boots the mod from fabric.mod.json and finds everything it registers under tactile:. */
class BootTest {

    /**
     * Walks every value of the registry and counts those whose id from method_10221 has "tactile"
     * as its method_12836 part, so entries from other namespaces never change the totals below.
     */
    private static <T> long count(class_2378<T> registry) {
        long n = 0;
        for (T value : registry) {
            if (registry.method_10221(value).method_12836().equals("tactile")) n++;
        }
        return n;
    }

    @Test
    void bootRegistersTheModsContent() {
        Launcher.newGame();
        assertEquals(15, count(class_7923.field_41175), "blocks");
        // 21 is the 15 block items plus 6 plain items, so adding or removing any item of the mod
        // changes this figure.
        assertEquals(21, count(class_7923.field_41178), "15 block items and 6 items");
        assertEquals(15, count(class_7923.field_41181), "block entity types");
        assertEquals(1, count(class_7923.field_49658), "learned_glyphs component");
        assertEquals(5, count(class_7923.field_41180), "xp orb particle types");
        for (var id : List.of("four", "fumoir", "haut_fourneau", "enclume", "etabli_gravure", "jukebox", "meule",
                "cartographe", "table_de_forge", "alambic", "table_enchantement", "bibliotheque", "pupitre", "coffre",
                "coffre_ender")) {
            // The same id is looked up in both registries; the cast to class_1747 throws if the
            // item is not of that type, and assertSame then ties the item to the block.
            var block = class_7923.field_41175.method_10223(net.minecraft.class_2960.method_60655("tactile", id));
            var item = class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60655("tactile", id));
            assertSame(block, ((class_1747) item).method_7711(), id);
        }
    }
}
