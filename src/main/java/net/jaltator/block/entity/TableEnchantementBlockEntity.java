package net.jaltator.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_9062;
import net.minecraft.class_9636;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModComponents;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * <h2>Table d'enchantement</h2>
 * <p>
 * La table attend les ordres du joueur : il pose un outil (socle), vide des niveaux d'XP
 * (goulotte XP) et verse du lapis (réservoir lapis). La puissance de la table et sa
 * luminosité croissent avec l'XP stockée. Briser le bloc restitue l'outil, le lapis et
 * les étoiles du Nether.
 * </p>
 */
public class TableEnchantementBlockEntity extends class_2586 {

    /** Slot conteneur : l'outil placé sur le socle de la table. */
    public static final int SOCKET_SLOT = 0;
    /** Capacité du réservoir de lapis. Rempli par clic (1 lapis, ou jusqu'à une pile de 64
     *  en maintenant). */
    public static final int MAX_LAPIS = 64;
    /** Puissance maximale atteinte quand les 4 antennes sont chargées. */
    public static final int POWER_MAX = 32;
    /** XP nécessaire pour atteindre chaque seuil d'antenne — niveaux 15, 40, 70, 100. */
    public static final int[] ANTENNA_THRESHOLDS = {
            net.jaltator.util.XpUtil.xpForLevel(15),
            net.jaltator.util.XpUtil.xpForLevel(40),
            net.jaltator.util.XpUtil.xpForLevel(70),
            net.jaltator.util.XpUtil.xpForLevel(100)};
    /** XP maximale que la table peut stocker (100 niveaux). */
    public static final int MAX_FED = net.jaltator.util.XpUtil.xpForLevel(100);
    /** Puissance qu'apporte chaque antenne pleinement chargée (cumul → 32). */
    private static final float POWER_PER_ANTENNA = 8f;

    private static final int BOOK_COST_DIVISOR = 4;
    /** Bonus de dopage, probabilités cumulées — +1 → 70 %, jusqu'à +2 → 85 %,
     *  jusqu'à +3 → 95 %, jusqu'à +4 → 99 %, jusqu'à +5 → 100 %. */
    private static final float[] BONUS_CUMULATIVE = {0.70f, 0.85f, 0.95f, 0.99f, 1.0f};
    private static final int HOLD_GAP_TICKS = 6;
    private static final int HOLD_DUMP_TICKS = 20;
    private static final int DUMP_MAX = 64;
    private static final int RETRIEVE_LOCKOUT_TICKS = 20;
    /** Écart maximal entre deux clics sur la goulotte pour rester un maintien (ticks). */
    private static final int FEED_GAP_TICKS = 6;
    private static final int FEED_BASE_POINTS = 8;
    private static final int FEED_MAX_POINTS = 200;
    /** Vitesse d'accélération : +2 points d'XP par tick de maintien. */
    private static final int FEED_ACCEL = 2;
    // Limites des zones cliquables, en pixels (espace local nord).
    private static final double GOULOTTE_MAX_Y = 9.0;
    private static final double GOULOTTE_MIN_X = 5.0;
    private static final double GOULOTTE_MAX_X = 11.0;
    private static final double RESERVOIR_MIN_Z = 11.0;

    private class_1799 socketItem = class_1799.field_8037;
    private int lapis;
    private int storedXp;
    /** Graine pour les propositions d'enchants — re-générée à la création, par achat et par reroll. */
    private long enchantSeed;
    /** Étoile du Nether posée sur chacune des 4 antennes. */
    private final boolean[] antennaStar = new boolean[4];

    // Dernier clic d'un joueur avec lapis en main : détection du maintien (verser une pile d'un coup).
    private long holdStartTick = Long.MIN_VALUE;
    private long lastInteractTick = Long.MIN_VALUE;
    /** Dernier versement lapis : verrou qui interdit de reprendre le lapis juste après
     *  l'avoir versé. */
    private long lastDepositTick = Long.MIN_VALUE;
    private java.util.UUID holdPlayer;
    // Maintien sur la goulotte (aspirer XP accélérée).
    private long feedHoldStart = Long.MIN_VALUE;
    private long lastFeedTick = Long.MIN_VALUE;

    public TableEnchantementBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.TABLE_ENCHANTEMENT, pos, state);
        // A fresh table gets a time-based seed; loading saved data replaces it.
        this.enchantSeed = System.nanoTime();
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, TableEnchantementBlockEntity be) {
        // Aucun traitement périodique côté serveur.
    }

    /** Centres des antennes (pixels, nord) + offset Y du point d'émission des particules. */
    public static final float[][] ANTENNA_POS = {
            {1.75f, 17.5f, 1.75f},
            {14.25f, 17.5f, 1.75f},
            {1.75f, 17.5f, 14.25f},
            {14.25f, 17.5f, 14.25f}};

    /** Nombre de stades visibles (= nombre de sprites des étincelles). */
    private static final int ORB_TIERS = 5;
    /** Période d'émission d'un orbe par antenne (ticks), décalée de 11 ticks d'une antenne à l'autre. */
    private static final int ORB_SPAWN_PERIOD = 46;
    /** En moyenne un glyphe toutes les ~34 ticks par bibliothèque active. */
    private static final int GLYPH_INTERVAL = 34;

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, TableEnchantementBlockEntity be) {
        class_5819 random = world.field_9229;
        class_2350 facing = state.method_11654(net.jaltator.block.TableEnchantementBlock.FACING);

        // Particules d'enchantement au-dessus de l'objet posé sur le socle.
        if (!be.socketItem.method_7960() && random.method_43048(8) == 0) {
            // A 1 in 8 chance per tick while the socket holds an item.
            world.method_8406(class_2398.field_11215, pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.6,
                    pos.method_10264() + 1.2, pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.6,
                    (random.method_43058() - 0.5) * 0.5, -random.method_43058(), (random.method_43058() - 0.5) * 0.5);
        }

        // Des étincelles montent les antennes — plus elles sont chargées, plus elles brillent.
        // La puissance totale (0→32) est répartie en segments (ORB_TIERS par antenne) ;
        // le nombre de segments d'une antenne fixe le stade de son orbe.
        int totalUnits = ANTENNA_POS.length * ORB_TIERS;
        // Power is spread over 20 segments (4 antennas × 5 tiers). Power 10 gives round(6.25) = 6
        // segments: base 1 and extra 2, so antennas 0 and 1 sit at tier 2 and antennas 2 and 3 at
        // tier 1.
        int filledUnits = Math.round((be.getPowerRaw() / POWER_MAX) * totalUnits);
        filledUnits = Math.max(0, Math.min(totalUnits, filledUnits));
        int base = filledUnits / ANTENNA_POS.length;
        int extra = filledUnits % ANTENNA_POS.length; // les premières antennes : 1 segment de plus
        for (int i = 0; i < ANTENNA_POS.length; i++) {
            int tier = base + (i < extra ? 1 : 0);
            if (tier <= 0) continue;
            // The i * 11 offsets (0, 11, 22, 33) are distinct modulo 46, so two antennas never
            // spawn an orb on the same tick.
            if ((world.method_8510() + i * 11L) % ORB_SPAWN_PERIOD != 0) continue;
            float[] a = ANTENNA_POS[i];
            double[] w = rotateToWorld(a[0] / 16.0, a[2] / 16.0, facing);
            // Tier t uses sprite t - 1, capped at the last of the 5 sprites.
            world.method_8406(net.jaltator.registry.ModParticles.XP_ORB[Math.min(ORB_TIERS - 1, tier - 1)],
                    pos.method_10263() + w[0], pos.method_10264() + a[1] / 16.0, pos.method_10260() + w[1], 0, 0, 0);
        }

        // Glyphes qui convergent des bibliothèques actives vers la table.
        double tx = pos.method_10263() + 0.5;
        double ty = pos.method_10264() + 1.0;
        double tz = pos.method_10260() + 0.5;
        for (int[] off : BIBLIO_OFFSETS) {
            // Each library position has a 1 in 34 chance per tick. Only libraries with a
            // contribution above 0 emit.
            if (random.method_43048(GLYPH_INTERVAL) != 0) continue;
            class_2338 bp = pos.method_10069(off[0], off[1], off[2]);
            if (world.method_8321(bp) instanceof BibliothequeBlockEntity biblio
                    && biblio.getPowerContribution() > 0.0f) {
                double bx = bp.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.6;
                double by = bp.method_10264() + 0.4 + random.method_43058();
                double bz = bp.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.6;
                // Spawned at the table, with the offset to the library as velocity.
                world.method_8406(class_2398.field_11215, tx, ty, tz, bx - tx, by - ty, bz - tz);
            }
        }
    }

    /** Position dans le bloc (x,z nord) → position dans le monde selon la face du bloc. */
    private static double[] rotateToWorld(double x, double z, class_2350 facing) {
        // Each quarter turn maps (x, z) to (z, 1 - x). This table must stay the inverse of the one
        // in toNorth, with east and west swapped (3 vs 1), since three quarter turns undo one. For
        // example, the antenna at (1.75, 1.75) pixels on an east-facing block lands at (0.891,
        // 0.109).
        int k = switch (facing) {
            case field_11034 -> 3;
            case field_11035 -> 2;
            case field_11039 -> 1;
            default -> 0;
        };
        for (int i = 0; i < k; i++) { double nx = z; double nz = 1.0 - x; x = nx; z = nz; }
        return new double[]{x, z};
    }

    /** Positions relatives des bibliothèques autour de la table : 8 colonnes sur 2 niveaux. */
    private static final int[][] BIBLIO_OFFSETS = buildBiblioOffsets();

    private static int[][] buildBiblioOffsets() {
        List<int[]> list = new ArrayList<>();
        for (int sx = -1; sx <= 1; sx += 2)
            for (int sz = -1; sz <= 1; sz += 2)
                for (int y = 0; y <= 1; y++) {
                    // Each diagonal quadrant gets two columns, at (2·sx, sz) and (sx, 2·sz), on
                    // levels 0 and 1. That makes 4 × 2 × 2 = 16 positions, e.g. (-2, y, -1) and
                    // (-1, y, -2).
                    list.add(new int[]{2 * sx, y, sz});
                    list.add(new int[]{sx, y, 2 * sz});
                }
        return list.toArray(new int[0][]);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        // The socket is written only when occupied; reading treats a missing key as empty.
        if (!socketItem.method_7960()) {
            nbt.method_10566("Socket", socketItem.method_57358(registryLookup));
        }
        nbt.method_10569("Lapis", lapis);
        nbt.method_10569("StoredXp", storedXp);
        nbt.method_10544("Seed", enchantSeed);
        // Antenna i goes into bit i, so antennas 0 and 2 give 5.
        nbt.method_10569("Stars", starMask());
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        socketItem = nbt.method_10545("Socket")
                ? class_1799.method_57360(registryLookup, nbt.method_10562("Socket")).orElse(class_1799.field_8037)
                : class_1799.field_8037;
        lapis = nbt.method_10550("Lapis");
        storedXp = nbt.method_10550("StoredXp");
        enchantSeed = nbt.method_10537("Seed");
        int mask = nbt.method_10550("Stars");
        for (int i = 0; i < antennaStar.length; i++) antennaStar[i] = (mask & (1 << i)) != 0;
    }

    // Zone de la table visée par le clic.
    public enum Zone { SOCLE, RESERVOIR, GOULOTTE }

    // ---- interaction : le joueur pilote la table ----

    public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world,
                                  class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (stack.method_7960()) return class_9062.field_47731;

        // Étoile du Nether → posée sur l'antenne visée (nécessaire aux offres débloquées).
        if (stack.method_31574(class_1802.field_8137)) {
            int ai = antennaAt(pos, state, hit);
            // A star on an unstarred antenna is consumed. Aiming elsewhere, or at a starred
            // antenna, passes, and a star never reaches the zone checks below.
            if (ai >= 0 && !antennaStar[ai]) {
                // Both sides return the same result. Only the server changes state, and sync()
                // carries the change to clients.
                if (!world.field_9236) {
                    antennaStar[ai] = true;
                    stack.method_7934(1);
                    world.method_8396(null, pos, class_3417.field_15119, class_3419.field_15245, 0.7f, 1.4f);
                    sync();
                }
                return class_9062.field_47728;
            }
            return class_9062.field_47731;
        }

        Zone zone = zoneAt(pos, state, hit);

        // Lapis au réservoir → versement ; maintenir verse jusqu'à une pile d'un coup.
        if (stack.method_31574(class_1802.field_8759)) {
            // Lapis is only accepted at the reservoir; held anywhere else, it passes and is never
            // put on the socle.
            return zone == Zone.RESERVOIR ? fillLapis(stack, world, pos, player) : class_9062.field_47731;
        }

        // Outil enchantable posé sur le socle → un seul exemplaire (le reste reste au joueur).
        if (zone == Zone.SOCLE && socketItem.method_7960() && isEnchantable(stack)) {
            if (!world.field_9236) {
                // Splits off one item; the rest stays in the player's hand.
                socketItem = stack.method_7971(1);
                playPlaceSound(world, pos);
                sync();
            }
            return class_9062.field_47728;
        }
        return class_9062.field_47731;
    }

    /** Versement de lapis : 1 lapis en cliquant, pile entière en maintenant. */
    private class_9062 fillLapis(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player) {
        if (lapis >= MAX_LAPIS) return class_9062.field_47731;
        if (!world.field_9236) {
            int want = shouldDumpAll(world, player) ? DUMP_MAX : 1;
            // Moves at most the dump size, what the hand holds and the room left. With 50 stored
            // and a held stack of 30, it moves min(64, 30, 14) = 14.
            int moved = Math.min(want, Math.min(stack.method_7947(), MAX_LAPIS - lapis));
            lapis += moved;
            stack.method_7934(moved);
            // Recorded for the lockout in emptyLapis.
            lastDepositTick = world.method_8510();
            playPlaceSound(world, pos);
            sync();
        }
        return class_9062.field_47728;
    }

    /** Clics rapprochés du même joueur pendant au moins HOLD_DUMP_TICKS = maintien → verser d'un coup. */
    private boolean shouldDumpAll(class_1937 world, class_1657 player) {
        long now = world.method_8510();
        // The window restarts when another player clicks or clicks are more than 6 ticks apart. On
        // the first click holdPlayer is null, so the equals test fails and restarts it, which also
        // sidesteps the overflow of now minus Long.MIN_VALUE.
        if (!player.method_5667().equals(holdPlayer) || now - lastInteractTick > HOLD_GAP_TICKS) {
            holdStartTick = now;
            holdPlayer = player.method_5667();
        }
        lastInteractTick = now;
        // Clicks every 4 ticks from tick 100 pour 1 lapis each until tick 120, then a full dump.
        return now - holdStartTick >= HOLD_DUMP_TICKS;
    }

    public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!player.method_6047().method_7960()) return class_1269.field_5811;
        int ai = antennaAt(pos, state, hit);
        // A starred antenna is emptied before the zone dispatch. An unstarred one falls through to
        // the zone under the hit.
        if (ai >= 0 && antennaStar[ai]) {
            if (!world.field_9236) {
                antennaStar[ai] = false;
                player.method_31548().method_7398(new class_1799(class_1802.field_8137));
                playPlaceSound(world, pos);
                sync();
            }
            return class_1269.field_5812;
        }
        return switch (zoneAt(pos, state, hit)) {
            case SOCLE -> retrieveItem(world, pos, player);
            case RESERVOIR -> emptyLapis(world, pos, player);
            case GOULOTTE -> feedXp(world, pos, player);
        };
    }

    private class_1269 retrieveItem(class_1937 world, class_2338 pos, class_1657 player) {
        if (socketItem.method_7960()) return class_1269.field_5811;
        if (!world.field_9236) {
            player.method_31548().method_7398(socketItem.method_7972());
            socketItem = class_1799.field_8037;
            playPlaceSound(world, pos);
            sync();
        }
        return class_1269.field_5812;
    }

    /** Reprendre le lapis : refusé juste après un versement. Vide tout le
     *  stock d'un coup → pile(s) de ≤64. */
    private class_1269 emptyLapis(class_1937 world, class_2338 pos, class_1657 player) {
        // Nothing to return when empty. The lastDepositTick != Long.MIN_VALUE test below is needed
        // because now minus Long.MIN_VALUE overflows to a negative value, which would read as a
        // fresh deposit forever.
        if (lapis <= 0) return class_1269.field_5811;
        // Délai depuis le dernier versement de lapis.
        if (lastDepositTick != Long.MIN_VALUE && world.method_8510() - lastDepositTick < RETRIEVE_LOCKOUT_TICKS)
            return class_1269.field_5811;
        if (!world.field_9236) {
            int remaining = lapis;
            while (remaining > 0) {
                // Split into stacks of 64: 130 stored gives 64, 64 and 2.
                int n = Math.min(64, remaining);
                player.method_31548().method_7398(new class_1799(class_1802.field_8759, n));
                remaining -= n;
            }
            lapis = 0;
            playPlaceSound(world, pos);
            sync();
        }
        return class_1269.field_5812;
    }

    /** Maintenir la goulotte = aspirer l'XP (jamais le lapis). Accélération douce du débit.
     *  Le joueur créatif peut aussi y verser de l'XP sans la perdre. */
    private class_1269 feedXp(class_1937 world, class_2338 pos, class_1657 player) {
        if (storedXp >= MAX_FED) return class_1269.field_5811;
        // Le joueur doit avoir de l'XP, sauf en créatif.
        if (!player.method_7337() && net.jaltator.util.XpUtil.playerXp(player) <= 0) return class_1269.field_5811;
        if (!world.field_9236) {
            long now = world.method_8510();
            // The MIN_VALUE test is needed. On the first hold lastFeedTick is Long.MIN_VALUE and
            // now minus it overflows to a negative value, so the hold would start at
            // Long.MIN_VALUE with a meaningless held time.
            if (feedHoldStart == Long.MIN_VALUE || now - lastFeedTick > FEED_GAP_TICKS)
                feedHoldStart = now;
            lastFeedTick = now;
            long held = now - feedHoldStart;
            // The rate starts at 8 points and grows by 2 per held tick, capped at 200. Held for 10
            // ticks it gives 28, and the cap is reached after 96 ticks.
            int want = Math.min(FEED_MAX_POINTS, FEED_BASE_POINTS + (int) (held * FEED_ACCEL));
            int drain = Math.min(want, MAX_FED - storedXp);
            // Survival players lose only what removeXp reports, and the table gains that same
            // amount. Creative players feed without losing any.
            if (!player.method_7337()) drain = net.jaltator.util.XpUtil.removeXp(player, drain);
            // Nothing drained means nothing stored, no sound and no sync.
            if (drain <= 0) return class_1269.field_5811;
            storedXp += drain;
            // Son qui monte avec la vitesse → accélération audible sans HUD.
            float accel = want / (float) FEED_MAX_POINTS;
            world.method_8396(null, pos, class_3417.field_14627, class_3419.field_15245,
                    0.4f, 0.7f + accel * 0.8f);
            sync();
        }
        return class_1269.field_5812;
    }

    public static boolean isEnchantable(class_1799 stack) {
        if (stack.method_7960()) return false;
        boolean isBlankBook = stack.method_31574(class_1802.field_8529)
                || stack.method_31574(ModItems.LIVRE_SAVOIR);
        boolean ok = stack.method_7923() || isBlankBook;
        return ok && class_1890.method_57532(stack).method_57543();
    }

    // ---- offres : propositions par niveau ----

    /**
     * Multiplie le coût d'enchantement selon l'objet posé :
     * - Livre : ×2 (deux fois plus cher que l'outil)
     * - Livre de savoir {@link ModItems#LIVRE_SAVOIR} : ×1,5
     * - Tout autre outil/armure : prix de base
     */
    public int enchantCostFor(Offer o) {
        float mult = costMultiplier();
        // The multiplied cost is rounded up. 8 books become 16 on a plain book and 12 on
        // LIVRE_SAVOIR, and 3 books on LIVRE_SAVOIR give ceil(4.5) = 5.
        return Math.max(1, (int) Math.ceil(o.bookCost() * mult));
    }

    /** Le grimoire ne s'ouvre que sur un objet éligible posé sur le socle. */
    public boolean canOpenGrimoire() {
        return !socketItem.method_7960() && isEnchantable(socketItem);
    }

    private float costMultiplier() {
        if (socketItem.method_31574(class_1802.field_8529)) return 2.0f;
        if (socketItem.method_31574(ModItems.LIVRE_SAVOIR)) return 1.5f;
        return 1.0f;
    }

    public static final class Offer {
        public final int slot;             // 0..2 — emplacement cliqué dans le grimoire
        public final int requiredLevel;    // niveau requis (coût vanilla) de cet emplacement
        public final List<class_1889> entries;
        /** Si true, l'enchant dopable de cette offre dépasse son niveau max (coûte une étoile du Nether). */
        public final boolean unlocked;

        Offer(int slot, int requiredLevel, List<class_1889> entries, boolean unlocked) {
            this.slot = slot;
            this.requiredLevel = requiredLevel;
            this.entries = entries;
            this.unlocked = unlocked;
        }

        public boolean isEmpty() { return entries.isEmpty(); }

        /** Le coût d'un enchant ~1/4 du niveau visible (bibliothèques requises). */
        public int bookCost() {
            // Rounds a quarter of the slot level up, with a minimum of 1. Level 30 costs (30 + 3)
            // / 4 = 8 books, and levels 1 and 0 cost 1.
            return Math.max(1, (requiredLevel + BOOK_COST_DIVISOR - 1) / BOOK_COST_DIVISOR);
        }

        /** Le premier enchant de l'offre, mis en avant. */
        public class_1889 hint() { return entries.get(0); }

    }

    /**
     * Jusqu'à 3 propositions vanilla, tirées de la graine courante.
     * - À pleine puissance, une partie du pool est exclue et un emplacement peut
     *   être débloqué au hasard (10 %).
     */
    public List<Offer> generateOffers(class_1937 world) {
        List<Offer> offers = new ArrayList<>();
        // With no eligible item, the list is empty rather than three empty offers, so callers must
        // check its size.
        if (!isEnchantable(socketItem)) return offers;
        float power = computePower();
        boolean maxPower = power >= POWER_MAX;
        // Power counts half-shelves: 32 gives 16 shelves and 12 gives 6. Math.round rounds halves
        // up, so 13 gives 7.
        int shelves = Math.round(power / 2f);

        class_2378<class_1887> reg = world.method_30349().method_30530(class_7924.field_41265);
        List<class_6880<class_1887>> pool = new ArrayList<>();
        reg.method_40266(class_9636.field_51547).ifPresent(named -> named.method_40239().forEach(pool::add));
        // The pool holds the members of one enchantment tag, and at full power the members of a
        // second tag are removed. If the tag is absent, the pool is empty and all three offers
        // come back empty.
        if (maxPower) pool.removeIf(e -> e.method_40220(class_9636.field_51551)); // tag exclu à pleine puissance

        // Coûts des 3 emplacements, calculés comme la table vanilla.
        class_5819 levelRandom = class_5819.method_43049(enchantSeed);
        int[] levels = new int[3];
        for (int s = 0; s < 3; s++) {
            int base = levelRandom.method_43048(8) + 1 + (shelves >> 1) + levelRandom.method_43048(shelves + 1);
            // Slot costs follow the vanilla table. Slot 0 gets a third of base, slot 1 gets two
            // thirds plus one, and slot 2 is at least twice the shelf count. At full power (16
            // shelves) base runs from 9 to 32, so slot 2 is always 32 and the three costs sum to
            // between 42 (3 + 7 + 32) and 64 (10 + 22 + 32).
            int lvl = switch (s) {case 0 -> Math.max(base / 3, 1); case 1 -> base * 2 / 3 + 1; default -> Math.max(base, shelves * 2);};
            // A slot whose cost is below its index plus one is left empty with cost 0. With no
            // shelves, a base of 1 gives slot 1 and slot 2 a cost of 1, and both are dropped.
            levels[s] = (lvl < s + 1) ? 0 : lvl;
        }

        // Dopage : à pleine puissance, 10 % de chances qu'un emplacement soit débloqué.
        int overSlot = -1;
        // The unlock roll and the chosen slot each use their own generator derived from
        // enchantSeed. They stay fixed for a given seed and do not disturb the cost stream.
        if (maxPower && class_5819.method_43049(enchantSeed ^ 0x5DEECE66DL).method_43057() < 0.10f) {
            overSlot = class_5819.method_43049(enchantSeed + 777L).method_43048(3);
        }

        // LIVRE_SAVOIR gets enchantments picked as if it were a plain book.
        class_1799 genStack = socketItem.method_31574(ModItems.LIVRE_SAVOIR)
                ? new class_1799(class_1802.field_8529) : socketItem;
        for (int s = 0; s < 3; s++) {
            if (levels[s] > 0 && !pool.isEmpty()) {
                // Each slot draws from enchantSeed + s, so its list depends only on the seed, its
                // cost and the pool. Every caller of generateOffers (applyEnchant, reroll,
                // rerollCost, getMaxOfferLevel) sees the same offers until the seed changes.
                class_5819 r = class_5819.method_43049(enchantSeed + s);
                List<class_1889> list = class_1890.method_8230(
                        r, genStack, levels[s], pool.stream());
                // Only an offer holding an enchantment with more than one level can be unlocked;
                // otherwise the rolled slot stays normal.
                boolean unlocked = (s == overSlot) && boostIndex(list) >= 0;
                // An empty list gets cost 0, so it adds nothing to the reroll cost or
                // getMaxOfferLevel.
                offers.add(new Offer(s, list.isEmpty() ? 0 : levels[s], list, unlocked));
            } else {
                offers.add(new Offer(s, 0, List.of(), false));
            }
        }
        return offers;
    }

    /** Indice du premier enchant à plusieurs niveaux (cible du dopage), ou -1. */
    public static int boostIndex(List<class_1889> entries) {
        for (int i = 0; i < entries.size(); i++)
            if (entries.get(i).field_9093.comp_349().method_8183() > 1) return i;
        return -1;
    }

    /**
     * Puissance en demi-étagères vanilla (2 * nombre d'étagères, max 32).
     * <p>
     * - Seuil N atteint → +{@link #POWER_PER_ANTENNA}.
     * - Seuil N pas encore atteint → part de {@link #POWER_PER_ANTENNA} proportionnelle
     *   à l'XP stockée au-delà du seuil précédent.
     */
    private float computePower() {
        float power = 0f;
        int prev = 0;
        for (int hi : ANTENNA_THRESHOLDS) {
            if (storedXp >= hi) {
                power += POWER_PER_ANTENNA;
            } else if (storedXp > prev) {
                // A partial antenna adds a share of 8 proportional to the progress between the
                // previous threshold and this one. XP halfway between the first and second
                // thresholds gives 8 + 4 = 12; later antennas add nothing.
                power += POWER_PER_ANTENNA * (storedXp - prev) / (hi - prev);
            }
            prev = hi;
        }
        return Math.min(POWER_MAX, power);
    }

    public int getActiveAntennas() {
        int n = 0;
        for (int hi : ANTENNA_THRESHOLDS) if (storedXp >= hi) n++;
        return n;
    }

    /** Livres savoir contenus dans les bibliothèques voisines (= prix en livres du forgeage). */
    public int getAvailableBooks(class_1937 world) {
        int total = 0;
        for (int[] off : BIBLIO_OFFSETS) {
            class_2338 bp = field_11867.method_10069(off[0], off[1], off[2]);
            if (world.method_8321(bp) instanceof BibliothequeBlockEntity biblio) {
                total += biblio.getKnowledgeBookCount();
            }
        }
        return total;
    }

    /** Consomme {@code n} livres savoir répartis dans les bibliothèques. */
    private void consumeBooks(class_1937 world, int n) {
        // Takes books library by library in BIBLIO_OFFSETS order, subtracting what each reports
        // taken. With too few books it stops short without error, so callers check
        // getAvailableBooks first.
        for (int[] off : BIBLIO_OFFSETS) {
            if (n <= 0) return;
            class_2338 bp = field_11867.method_10069(off[0], off[1], off[2]);
            if (world.method_8321(bp) instanceof BibliothequeBlockEntity biblio) {
                n -= biblio.consumeKnowledgeBooks(n);
            }
        }
    }

    public float getPowerRaw() { return computePower(); }

    /** Niveau de coût du meilleur enchant proposé. */
    public int getMaxOfferLevel(class_1937 world) {
        int max = 0;
        for (Offer o : generateOffers(world)) if (!o.isEmpty()) max = Math.max(max, o.requiredLevel);
        return max;
    }

    /** Applique l'offre choisie par le joueur dans le grimoire (3 propositions = 3 boutons).
     *  Coûte des livres de savoir, plus une étoile du Nether si l'offre est débloquée ;
     *  le créatif ne paie rien. */
    public void applyEnchant(class_1657 player, int slot) {
        if (field_11863 == null || field_11863.field_9236 || slot < 0 || slot > 2) return;
        if (!canOpenGrimoire()) return;
        // Offers are rebuilt from the current seed, the same way they are listed. The chosen slot
        // maps to the same offer as long as the seed has not changed.
        List<Offer> offers = generateOffers(field_11863);
        if (slot >= offers.size()) return;
        Offer o = offers.get(slot);
        if (o.isEmpty()) return;
        boolean creative = player.method_7337();

        int cost = enchantCostFor(o);
        // Both payment checks run before anything changes, so a refusal leaves the item, books,
        // stars and seed untouched.
        if (!creative && getAvailableBooks(field_11863) < cost) {
            field_11863.method_8396(null, field_11867, class_3417.field_14624.comp_349(),
                    class_3419.field_15245, 0.6f, 0.7f);
            return;
        }
        // Offre débloquée → une étoile du Nether requise.
        if (o.unlocked && !creative && getNetherStarCount() < 1) {
            field_11863.method_8396(null, field_11867, class_3417.field_14624.comp_349(),
                    class_3419.field_15245, 0.6f, 0.7f);
            return;
        }

        class_1799 result = socketItem;
        // Un livre devient un livre enchanté.
        if (result.method_31574(class_1802.field_8529) || result.method_31574(ModItems.LIVRE_SAVOIR)) {
            result = new class_1799(class_1802.field_8598);
        }

        // Dopage : l'enchant ciblé passe à son niveau max + un bonus de 1 à 5.
        int boost = o.unlocked ? boostIndex(o.entries) : -1;
        class_5819 rng = class_5819.method_43047();
        for (int k = 0; k < o.entries.size(); k++) {
            class_1889 e = o.entries.get(k);
            // The boosted entry ignores its rolled level and becomes max level plus 1 to 5, so an
            // enchantment with max level 4 ends between 5 and 9.
            int level = (k == boost)
                    ? e.field_9093.comp_349().method_8183() + rollBonus(rng)
                    : e.field_9094;
            result.method_7978(e.field_9093, level);
        }
        socketItem = result;

        if (!creative) {
            consumeBooks(field_11863, cost);
            // The star is taken from the highest-numbered starred antenna.
            if (o.unlocked) consumeOneStar();
        }

        // A new seed after each purchase, so the next offers differ.
        enchantSeed = field_11863.method_8409().method_43055();
        // L'enchantement obtenu remplit les glyphes correspondants dans le grimoire du joueur.
        unlockGlyphs(player, o.entries);
        field_11863.method_8396(null, field_11867, class_3417.field_15119,
                class_3419.field_15245, 0.9f, 1.0f);
        if (field_11863 instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11215,
                    field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.2, field_11867.method_10260() + 0.5,
                    40, 0.5, 0.6, 0.5, 0.2);
        }
        sync();
    }

    /** Ajoute au grimoire tenu par le joueur les lettres des enchantements obtenus : au plus
     *  {@code level} nouvelles lettres par enchant. */
    private void unlockGlyphs(class_1657 player, List<class_1889> entries) {
        // A grimoire in the main hand is used first, then one in the off hand; with neither,
        // nothing is learned.
        class_1799 grimoire = player.method_6047().method_31574(ModItems.GRIMOIRE)
                ? player.method_6047()
                : player.method_6079().method_31574(ModItems.GRIMOIRE)
                ? player.method_6079() : class_1799.field_8037;
        if (grimoire.method_7960()) return;
        String learned = grimoire.method_57825(ModComponents.LEARNED_GLYPHS, "");
        StringBuilder sb = new StringBuilder(learned);
        for (class_1889 e : entries) {
            int budget = e.field_9094;
            String name = class_1887.method_8179(e.field_9093, e.field_9094)
                    .getString().toLowerCase();
            // Each entry adds as many new letters as its level, taken in order from its lowercased
            // name. Only a to z not already learned count, so a level-2 entry named "abc" with "b"
            // learned adds "a" and "c".
            for (int i = 0; i < name.length() && budget > 0; i++) {
                char c = name.charAt(i);
                if (c >= 'a' && c <= 'z' && sb.indexOf(String.valueOf(c)) < 0) {
                    sb.append(c);
                    budget--;
                }
            }
        }
        // The component is written only when something changed.
        if (!sb.toString().equals(learned))
            grimoire.method_57379(ModComponents.LEARNED_GLYPHS, sb.toString());
    }

    /**
     * Tire un bonus de niveaux de +1 à +5 selon les probabilités cumulées
     * de {@link #BONUS_CUMULATIVE}.
     */
    private static int rollBonus(class_5819 rng) {
        // f below 0.70 gives +1, 0.70 to 0.85 gives +2, 0.85 to 0.95 gives +3, 0.95 to 0.99 gives
        // +4, and the rest gives +5.
        float f = rng.method_43057();
        for (int i = 0; i < BONUS_CUMULATIVE.length; i++) {
            if (f < BONUS_CUMULATIVE[i]) return i + 1;
        }
        return BONUS_CUMULATIVE.length;
    }

    /** Renouvelle les propositions (coûte autant de lapis que la somme des niveaux proposés). */
    public void reroll(class_1657 player) {
        if (field_11863 == null || field_11863.field_9236) return;
        if (!canOpenGrimoire()) return;
        // The cost is the sum of the non-empty slot levels, e.g. 3 + 7 + 32 = 42 lapis; at full
        // power it can reach 64, the whole reservoir.
        int cost = 0;
        for (Offer o : generateOffers(field_11863)) if (!o.isEmpty()) cost += o.requiredLevel;
        if (!player.method_7337() && lapis < cost) {
            field_11863.method_8396(null, field_11867, class_3417.field_14624.comp_349(),
                    class_3419.field_15245, 0.6f, 0.7f);
            return;
        }
        if (!player.method_7337()) lapis = Math.max(0, lapis - cost);
        enchantSeed = field_11863.method_8409().method_43055();
        field_11863.method_8396(null, field_11867, class_3417.field_17481,
                class_3419.field_15245, 0.8f, 0.9f);
        sync();
    }

    /**
     * Must compute the same sum as reroll, or the shown price differs from the one charged.
     */
    public int rerollCost(class_1937 world) {
        int cost = 0;
        for (Offer o : generateOffers(world)) if (!o.isEmpty()) cost += o.requiredLevel;
        return cost;
    }

    // ---- géométrie (espace local : nord en haut, sud en bas, est à droite de l'image) ----

    /** Détermine la zone de la table visée via la position projetée du hit. */
    private Zone zoneAt(class_2338 pos, class_2680 state, class_3965 hit) {
        double[] ln = localNorth(pos, state, hit);
        double lx = ln[0], ly = ln[1], lz = ln[2];
        // Goulotte XP : bande centrale, en partie basse de la table.
        if (ly < GOULOTTE_MAX_Y && lx >= GOULOTTE_MIN_X && lx <= GOULOTTE_MAX_X) return Zone.GOULOTTE;
        if (lz >= RESERVOIR_MIN_Z) return Zone.RESERVOIR;
        return Zone.SOCLE;
    }

    /** Antenne visée (à ANTENNA_CLICK_RADIUS pixels près). -1 si aucune. */
    private int antennaAt(class_2338 pos, class_2680 state, class_3965 hit) {
        double[] ln = localNorth(pos, state, hit);
        double lx = ln[0], lz = ln[2];
        // Each antenna takes a square 4 pixels either side of its centre. The antenna at 1.75
        // covers x and z from -2.25 to 5.75, overlapping the zones, and callers test antennas
        // before zones.
        for (int i = 0; i < ANTENNA_POS.length; i++)
            if (Math.abs(lx - ANTENNA_POS[i][0]) <= ANTENNA_CLICK_RADIUS
                    && Math.abs(lz - ANTENNA_POS[i][2]) <= ANTENNA_CLICK_RADIUS) return i;
        return -1;
    }

    private static final double ANTENNA_CLICK_RADIUS = 4.0;

    public int getNetherStarCount() {
        int n = 0;
        for (boolean b : antennaStar) if (b) n++;
        return n;
    }
    /**
     * Out-of-range indexes read as false.
     */
    public boolean hasAntennaStar(int i) { return i >= 0 && i < antennaStar.length && antennaStar[i]; }
    private void consumeOneStar() {
        for (int i = antennaStar.length - 1; i >= 0; i--)
            if (antennaStar[i]) { antennaStar[i] = false; return; }
    }

    private double[] localNorth(class_2338 pos, class_2680 state, class_3965 hit) {
        class_2350 facing = state.method_11654(net.jaltator.block.TableEnchantementBlock.FACING);
        double fx = hit.method_17784().field_1352 - pos.method_10263();
        double fy = hit.method_17784().field_1351 - pos.method_10264();
        double fz = hit.method_17784().field_1350 - pos.method_10260();
        double[] xz = toNorth(fx, fz, facing);
        // Scaled to pixels (0 to 16) to match the units of the zone limits and ANTENNA_POS.
        return new double[]{xz[0] * 16.0, fy * 16.0, xz[1] * 16.0};
    }

    private static double[] toNorth(double x, double z, class_2350 facing) {
        // Turns a hit offset back into the north-facing frame used by the zone limits and
        // ANTENNA_POS. It pairs with the table in rotateToWorld.
        int k = switch (facing) {
            case field_11034 -> 1;
            case field_11035 -> 2;
            case field_11039 -> 3;
            default -> 0;
        };
        for (int i = 0; i < k; i++) {
            double nx = z, nz = 1.0 - x;
            x = nx; z = nz;
        }
        return new double[]{x, z};
    }

    /**
     * Fields are cleared as they drop, so a second call drops nothing. Stored XP is not dropped.
     */
    public void dropContents(class_1937 world, class_2338 pos) {
        if (!socketItem.method_7960()) {
            class_2248.method_9577(world, pos, socketItem);
            socketItem = class_1799.field_8037;
        }
        if (lapis > 0) {
            int remaining = lapis;
            while (remaining > 0) {
                int n = Math.min(64, remaining);
                class_2248.method_9577(world, pos, new class_1799(class_1802.field_8759, n));
                remaining -= n;
            }
            lapis = 0;
        }
        for (int i = 0; i < antennaStar.length; i++) {
            if (antennaStar[i]) {
                class_2248.method_9577(world, pos, new class_1799(class_1802.field_8137));
                antennaStar[i] = false;
            }
        }
    }

    private int starMask() {
        int m = 0;
        for (int i = 0; i < antennaStar.length; i++) if (antennaStar[i]) m |= 1 << i;
        return m;
    }

    private void sync() {
        this.method_5431();
        // Marked dirty on both sides. The light level and the client update only run on the
        // server.
        if (field_11863 != null && !field_11863.field_9236) {
            refreshLightLevel();
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    /** Recalcule la luminosité (0-4) depuis la puissance et l'écrit sur le bloc. */
    private void refreshLightLevel() {
        // 0-4 NIVEAUX suivant la charge des antennes (0 → 0, chaque antenne pleine = +1).
        int level = Math.round((getPowerRaw() / POWER_MAX) * 4);
        level = Math.max(0, Math.min(4, level));
        class_2680 st = method_11010();
        // The state is written only when the block has the property and the value changes, so a
        // sync with unchanged power makes no state change.
        if (st.method_28498(net.jaltator.block.TableEnchantementBlock.LIT_LEVEL)
                && st.method_11654(net.jaltator.block.TableEnchantementBlock.LIT_LEVEL) != level) {
            field_11863.method_8652(field_11867, st.method_11657(net.jaltator.block.TableEnchantementBlock.LIT_LEVEL, level), 3);
        }
    }

    @Nullable @Override public class_2596<class_2602> method_38235() { return class_2622.method_38585(this); }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        // Clients receive the same fields as saved data, including the seed, socket and XP that
        // generateOffers reads.
        return method_38244(registryLookup);
    }

    // ---- accesseurs ----

    public class_1799 getSocketItem() { return socketItem; }
    public int getLapis() { return lapis; }
    public int getStoredXp() { return storedXp; }

    /** Son de pose/retrait. */
    private void playPlaceSound(class_1937 world, class_2338 pos) {
        world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4f, world.method_8409().method_43057() * 0.2f + 0.9f);
    }

}
