package net.jaltator.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.jaltator.Tactile;
import net.jaltator.registry.ModBlocks;

import org.jetbrains.annotations.Nullable;

/**
 * Conversion automatique des blocs fonctionnels vanilla → bloc Tactile
 * équivalent, avec préservation du contenu (inventaire / loot table / livre
 * / disque) via une redistribution NBT.
 *
 * Les blocs fonctionnels vanilla (four, coffre, alambic…) sont remplacés
 * par leurs équivalents Tactile (FOUR, COFFRE, BIBLIOTHEQUE, ALAMBIC…),
 * avec un remap NBT quand un contenu doit être porté.
 *
 * Approche "scan par chunk" (rattrapage) plutôt qu'un mixin sur le loader
 * de chunks : à chaque tick de monde, autour de chaque joueur, on parcourt
 * les chunks déjà chargés qu'on n'a pas encore traités, et on convertit les
 * blocs vanilla trouvés en remplaçant le bloc + en réinjectant le NBT
 * adapté dans le nouveau BE.
 *
 * Anti rebond infini : on maintient par monde un set des paires (chunkX, chunkZ)
 * déjà traitées — pour ne pas re-scanner un chunk à chaque tick.
 */
public final class VanillaBlockSwap {

    private VanillaBlockSwap() {}

    @FunctionalInterface
    private interface NbtMapper {
        /**
         * @param oldNbt  NBT sérialisé du BE vanilla.
         * @param lookup  registre pour décoder les ItemStacks.
         * @param overflow sortie : ItemStacks qui n'ont pas pu rentrer dans
         *                le nouveau conteneur (slots insuffisants) et qu'il
         *                faudra drop par terre au bloc converti.
         */
        class_2487 map(class_2487 oldNbt, class_7225.class_7874 lookup, List<class_1799> overflow);
    }

    /**
     * Table vanilla → target + (optionnel) mapper NBT.
     * @param mapper null si aucun contenu n'est porté vers le bloc cible
     * (ex : ender_chest → coffre_ender).
     */
    private record Conv(class_2248 target, @Nullable NbtMapper mapper) {}

    /**
     * This map is declared above the static block on purpose: static fields and blocks initialise
     * in textual order, and put() would hit a null map if the declaration moved below it. Keys
     * compare by block identity, and several sources may share one target.
     */
    private static final Map<class_2248, Conv> CONVERTERS = new IdentityHashMap<>();

    static {
        // Four, fumoir, haut fourneau : remap des slots.
        put(class_2246.field_10181, ModBlocks.FOUR, VanillaBlockSwap::furnaceNbt);
        put(class_2246.field_16334, ModBlocks.FUMOIR, VanillaBlockSwap::furnaceNbt);
        put(class_2246.field_16333, ModBlocks.HAUT_FOURNEAU, VanillaBlockSwap::furnaceNbt);

        // Coffre standard : items copiés tels quels, LootTable et sa seed
        // conservées.
        put(class_2246.field_10034, ModBlocks.COFFRE, VanillaBlockSwap::chestNbt);

        // Ender chest : on convertit juste le bloc, sans transférer de contenu.
        put(class_2246.field_10443, ModBlocks.COFFRE_ENDER, null);

        // Bibliothèque ciselée : on garde les livres des 4 premiers slots,
        // les autres sont drop.
        put(class_2246.field_40276, ModBlocks.BIBLIOTHEQUE, VanillaBlockSwap::chiseledNbt);

        // Alambic : items, temps de brassage et carburant portés.
        put(class_2246.field_10333, ModBlocks.ALAMBIC, VanillaBlockSwap::brewingNbt);

        // Jukebox : un seul slot disque.
        put(class_2246.field_10223, ModBlocks.JUKEBOX, VanillaBlockSwap::jukeboxNbt);

        // Lectern : on préserve juste s'il y avait un livre posé.
        put(class_2246.field_16330, ModBlocks.PUPITRE, VanillaBlockSwap::lecternNbt);

        // — Blocs sans contenu porté —
        put(class_2246.field_10504, ModBlocks.BIBLIOTHEQUE, null);
        put(class_2246.field_10485, ModBlocks.TABLE_ENCHANTEMENT, null);
        // Les 3 variantes d'enclume (intacte, ébréchée, endommagée)
        // convergent toutes sur la même enclume Tactile.
        put(class_2246.field_10535, ModBlocks.ENCLUME, null);
        put(class_2246.field_10105, ModBlocks.ENCLUME, null);
        put(class_2246.field_10414, ModBlocks.ENCLUME, null);
        put(class_2246.field_16337, ModBlocks.MEULE, null);
        put(class_2246.field_16336, ModBlocks.CARTOGRAPHE, null);
        put(class_2246.field_16329, ModBlocks.TABLE_DE_FORGE, null);
    }

    /**
     * A later put() for the same source replaces the earlier entry.
     */
    private static void put(class_2248 source, class_2248 target, @Nullable NbtMapper mapper) {
        CONVERTERS.put(source, new Conv(target, mapper));
    }

    /** Rayon (en chunks) autour de chaque joueur présent. */
    private static final int RADIUS = 6;
    /** Maximum de chunks scannés par monde et par tick — borne la charge. */
    private static final int MAX_CHUNKS_PER_TICK = 8;

    /** Par monde : set des (chunkX,chunkZ) déjà scannés. Un chunk marqué
     *  n'est plus jamais re-scanné, même après déchargement puis
     *  rechargement. */
    private static final Map<class_3218, Set<Long>> PROCESSED = new WeakHashMap<>();

    /**
     * Each call adds another tick listener, so this is meant to be called once.
     */
    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(VanillaBlockSwap::onWorldTick);
    }

    private static void onWorldTick(class_3218 world) {
        List<class_3222> players = world.method_18456();
        // With no players, nothing is scanned and no set is created for this world.
        if (players.isEmpty()) return;
        // The WeakHashMap lets a world's set go once the world itself is unreferenced. Otherwise a
        // set only grows, one long per chunk.
        Set<Long> processed = PROCESSED.computeIfAbsent(world, w -> new HashSet<>());
        int budget = MAX_CHUNKS_PER_TICK;
        class_7225.class_7874 lookup = world.method_30349();
        for (class_3222 player : players) {
            class_1923 center = player.method_31476();
            // The budget is shared by all players of the world and ends both loops early, so
            // players later in the list may get no chunk this tick. With RADIUS 6 each player
            // covers 13 × 13 = 169 chunks, about 22 ticks at 8 per tick.
            for (int dz = -RADIUS; dz <= RADIUS && budget > 0; dz++) {
                for (int dx = -RADIUS; dx <= RADIUS && budget > 0; dx++) {
                    int cx = center.field_9181 + dx;
                    int cz = center.field_9180 + dz;
                    // Packs cx and cz into a single long, so the set holds one entry per chunk.
                    long key = class_1923.method_8331(cx, cz);
                    // Already scanned or unloaded chunks cost nothing from the budget; only a
                    // chunk that is actually converted spends one.
                    if (processed.contains(key)) continue;
                    // Ne pas marquer comme traité si le chunk n'est pas
                    // encore chargé — il sera testé à un prochain tick.
                    if (!world.method_8393(cx, cz)) continue;
                    // The chunk is marked before conversion, so a chunk whose conversion throws is
                    // logged once and never retried; moving this below the call would make a
                    // failing chunk fail again every tick.
                    processed.add(key);
                    budget--;
                    try {
                        convertChunk(world, world.method_8497(cx, cz), lookup);
                    } catch (Exception e) {
                        Tactile.LOGGER.error("VanillaBlockSwap: échec de conversion du chunk {},{} : {}",
                            cx, cz, e.toString());
                    }
                }
            }
        }
    }

    private static void convertChunk(class_3218 world, class_2818 chunk,
                                      class_7225.class_7874 lookup) {
        class_2826[] sections = chunk.method_12006();
        class_1923 cp = chunk.method_12004();
        // This list is created lazily; if it is still null, no convertible block was found and the
        // chunk is left untouched.
        List<class_2338> targets = null;
        for (int si = 0; si < sections.length; si++) {
            class_2826 sec = sections[si];
            if (sec == null || sec.method_38292()) continue;
            // On teste rapidement si la section contient au moins un de
            // nos convertibles (auquel cas on scanne sinon on saute).
            if (!sec.method_12265().method_19526(s -> CONVERTERS.containsKey(s.method_26204()))) continue;
            // For example, with a chunk bottom of -64 and section index 5, baseY = -64 + 5 × 16 =
            // 16.
            int baseY = chunk.method_31607() + (si << 4);
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        if (!CONVERTERS.containsKey(sec.method_12254(x, y, z).method_26204())) continue;
                        if (targets == null) targets = new ArrayList<>();
                        targets.add(new class_2338(cp.method_8326() + x, baseY + y, cp.method_8328() + z));
                    }
                }
            }
        }
        if (targets == null) return;
        // Positions are collected first and swapped only after the scan, so the sections being
        // read are never changed by a swap in the middle of the scan.
        for (class_2338 pos : targets) {
            try {
                // The try is per block, so one failing block does not stop the rest of the chunk.
                swap(world, pos, lookup);
            } catch (Exception e) {
                Tactile.LOGGER.error("VanillaBlockSwap: échec de conversion en {} : {}", pos, e.toString());
            }
        }
    }

    private static void swap(class_3218 world, class_2338 pos,
                              class_7225.class_7874 lookup) {
        class_2680 old = world.method_8320(pos);
        Conv conv = CONVERTERS.get(old.method_26204());
        if (conv == null) return;
        class_2586 oldBe = world.method_8321(pos);
        // The NBT must be captured here, before the old block entity is removed below. Without a
        // mapper or without a block entity, newNbt stays null: nothing is reinjected and nothing
        // is dropped.
        class_2487 oldNbt = (conv.mapper() != null && oldBe != null)
            ? oldBe.method_38244(lookup) : null;
        List<class_1799> overflow = new ArrayList<>();
        // map() is only reached when oldNbt is non-null, which implies the mapper is non-null.
        class_2487 newNbt = (oldNbt != null)
            ? conv.mapper().map(oldNbt, lookup, overflow) : null;
        // Évite le drop standard : on supprime le BE avant le set.
        if (oldBe != null) world.method_8544(pos);
        // Construit le nouveau state en conservant les propriétés communes
        // (selon ce qui existe dans la classe cible — chaque propriété
        // absente est ignorée).
        class_2680 newState = carryState(old, conv.target());
        // 18 = forcer l'état + notifier les listeners.
        world.method_8652(pos, newState, 18);
        // Recharge le BE depuis le NBT remappé. Si l'injection échoue ou
        // qu'aucun BE n'existe, tout le contenu est relâché au sol — le
        // joueur récupère ses objets au lieu de les perdre.
        boolean populated = false;
        if (newNbt != null) {
            class_2586 newBe = world.method_8321(pos);
            if (newBe != null) {
                try {
                    newBe.method_58690(newNbt, lookup);
                    newBe.method_5431();
                    populated = true;
                } catch (Exception e) {
                    Tactile.LOGGER.error("VanillaBlockSwap: réinjection ratée en {} ({}) → contenu relâché au sol", pos, e.toString());
                }
            }
        }
        // This covers both a missing new block entity and a failed read. A mapper that returns an
        // empty compound, such as a jukebox with no record, drops nothing here.
        if (newNbt != null && !populated) dropNbtContents(world, pos, newNbt, lookup);
        // Drop les items qui n'ont pas rentré dans le nouveau conteneur
        // (livres de bibliothèque ciselée au-delà de 4 slots). Sinon ils
        // disparaîtraient.
        for (class_1799 leftover : overflow) {
            class_2248.method_9577(world, pos, leftover);
        }
    }

    /** Drop l'inventaire/disque/livre d'un NBT remappé quand il n'a pas pu
     *  être réinjecté dans un BE. */
    private static void dropNbtContents(class_3218 world, class_2338 pos,
                                         class_2487 nbt,
                                         class_7225.class_7874 lookup) {
        // Only the Items, FuelItems, RecordItem and Book keys are dropped. Entries that fail to
        // decode become empty stacks and are skipped.
        for (String key : new String[]{"Items", "FuelItems"}) {
            if (nbt.method_10545(key)) {
                class_2499 items = nbt.method_10554(key, 10);
                for (int i = 0; i < items.size(); i++) {
                    class_1799 s = class_1799.method_57360(lookup, items.method_10602(i))
                        .orElse(class_1799.field_8037);
                    if (!s.method_7960()) class_2248.method_9577(world, pos, s);
                }
            }
        }
        for (String key : new String[]{"RecordItem", "Book"}) {
            if (nbt.method_10545(key)) {
                class_1799 s = class_1799.method_57360(lookup, nbt.method_10562(key))
                    .orElse(class_1799.field_8037);
                if (!s.method_7960()) class_2248.method_9577(world, pos, s);
            }
        }
    }

    private static class_2680 carryState(class_2680 old, class_2248 target) {
        // Only the three properties below are carried, and each one only when both states have it;
        // everything else keeps the target's default.
        class_2680 newState = target.method_9564();
        if (old.method_28498(class_2741.field_12481) && newState.method_28498(class_2741.field_12481)) {
            newState = newState.method_11657(class_2741.field_12481, old.method_11654(class_2741.field_12481));
        }
        if (old.method_28498(class_2741.field_12548) && newState.method_28498(class_2741.field_12548)) {
            newState = newState.method_11657(class_2741.field_12548, old.method_11654(class_2741.field_12548));
        }
        if (old.method_28498(class_2741.field_17393) && newState.method_28498(class_2741.field_17393)) {
            newState = newState.method_11657(class_2741.field_17393, old.method_11654(class_2741.field_17393));
        }
        return newState;
    }

    /* --------------- Mappers NBT --------------- */

    /** Four vanilla : slot 0 (entrée) → slot 1, slot 1 (combustible) →
     *  FuelItems, slot 2 (sortie) → slot 5. */
    private static class_2487 furnaceNbt(class_2487 vanilla,
                                          class_7225.class_7874 lookup,
                                          List<class_1799> overflow) {
        class_2487 out = new class_2487();
        class_2499 items = new class_2499();
        class_2499 fuelItems = new class_2499();
        class_2499 src = vanilla.method_10554("Items", 10);
        for (int i = 0; i < src.size(); i++) {
            class_2487 item = src.method_10602(i).method_10553();
            // The mask reads the byte as unsigned, 0 to 255, so a high slot byte cannot come out
            // negative.
            int vslot = item.method_10571("Slot") & 0xFF;
            if (vslot == 1) {
                // Vanilla slot 1 (combustible) → notre FuelItems externe.
                item.method_10551("Slot");
                fuelItems.add(item);
                continue;
            }
            int tslot = switch (vslot) {
                case 0 -> 1; // entrée → entrée
                case 2 -> 5; // sortie → sortie
                // Only vanilla slots 0, 1 and 2 are carried; any other slot number is left out of
                // the output.
                default -> -1; // vslot inconnu → ignoré
            };
            if (tslot < 0) continue;
            item.method_10567("Slot", (byte) tslot);
            items.add(item);
        }
        out.method_10566("Items", items);
        out.method_10566("FuelItems", fuelItems);
        int burn = vanilla.method_10568("BurnTime");
        out.method_10569("BurnTime", burn);
        // FuelTime receives the same value as BurnTime. For example, BurnTime 120 gives BurnTime
        // 120 and FuelTime 120.
        out.method_10569("FuelTime", burn);
        // Only the first of the four cook times comes from the vanilla value; the other three
        // start at 0. Stored experience is reset to 0.
        out.method_10539("CookTime", new int[]{vanilla.method_10568("CookTime"), 0, 0, 0});
        out.method_10548("StoredXp", 0f);
        return out;
    }

    /** Coffre vanilla → coffre Tactile. Les items sont copiés tels quels ;
     *  la `LootTable` et sa seed sont conservées. */
    private static class_2487 chestNbt(class_2487 vanilla,
                                        class_7225.class_7874 lookup,
                                        List<class_1799> overflow) {
        class_2487 out = new class_2487();
        if (vanilla.method_10545("Items")) out.method_10566("Items", vanilla.method_10554("Items", 10).method_10612());
        if (vanilla.method_10545("LootTable")) {
            out.method_10582("LootTable", vanilla.method_10558("LootTable"));
            // The seed is copied only together with a LootTable, never on its own.
            out.method_10544("LootTableSeed", vanilla.method_10537("LootTableSeed"));
        }
        return out;
    }

    /** Bibliothèque ciselée vanilla : 6 slots → notre 4 slots ; les livres
     *  en slots 4-5 sont ajoutés à `overflow` et drop par terre. */
    private static class_2487 chiseledNbt(class_2487 vanilla,
                                           class_7225.class_7874 lookup,
                                           List<class_1799> overflow) {
        class_2487 out = new class_2487();
        class_2499 kept = new class_2499();
        class_2499 src = vanilla.method_10554("Items", 10);
        for (int i = 0; i < src.size(); i++) {
            class_2487 item = src.method_10602(i);
            int slot = item.method_10571("Slot") & 0xFF;
            // Slots 0 to 3 are kept as they are. Any slot from 4 upward is decoded into overflow,
            // and entries that decode to an empty stack are discarded.
            if (slot < 4) kept.add(item.method_10553());
            else {
                class_1799 overflowed = class_1799.method_57360(lookup, item).orElse(class_1799.field_8037);
                if (!overflowed.method_7960()) overflow.add(overflowed);
            }
        }
        out.method_10566("Items", kept);
        return out;
    }

    /** Alambic vanilla : items copiés tels quels, temps de brassage et
     *  carburant conservés. */
    private static class_2487 brewingNbt(class_2487 vanilla,
                                          class_7225.class_7874 lookup,
                                          List<class_1799> overflow) {
        class_2487 out = new class_2487();
        if (vanilla.method_10545("Items")) out.method_10566("Items", vanilla.method_10554("Items", 10).method_10612());
        out.method_10569("BrewTime", vanilla.method_10568("BrewTime"));
        // Fuel is read as a byte and written as an int.
        out.method_10569("Fuel", vanilla.method_10571("Fuel"));
        return out;
    }

    /** Jukebox vanilla : seul le disque en cours est conservé. */
    private static class_2487 jukeboxNbt(class_2487 vanilla,
                                          class_7225.class_7874 lookup,
                                          List<class_1799> overflow) {
        class_2487 out = new class_2487();
        if (vanilla.method_10545("RecordItem")) {
            out.method_10566("RecordItem", vanilla.method_10562("RecordItem").method_10553());
        }
        return out;
    }

    /** Lectern vanilla : un slot `Book`, porté s'il est présent. */
    private static class_2487 lecternNbt(class_2487 vanilla,
                                          class_7225.class_7874 lookup,
                                          List<class_1799> overflow) {
        class_2487 out = new class_2487();
        if (vanilla.method_10545("Book")) {
            out.method_10566("Book", vanilla.method_10562("Book").method_10553());
        }
        return out;
    }
}
