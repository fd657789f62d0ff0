/*
 * Models a two-slot anvil: a target item goes in first, then a repair or merge material, and
 * repeated hits with the forge hammer complete the job. Each hit runs a fresh HeadlessAnvil over
 * copies of both slots to get the result and level cost. Once hits reach requiredHits and the
 * player can pay, the result replaces the target. The enchanting hammer instead uses an empty
 * material slot and takes the book from an adjacent EtabliGravureBlockEntity. Every change calls
 * sync(), which sends hits, requiredHits and strikeSeq to clients, where clientTick turns them
 * into sink and pulse animation values.
 */
package net.jaltator.block.entity;

import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.minecraft.class_9334;
import net.jaltator.block.EnclumeBlock;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side state is the inventory, hit counters and cooldown tick; the client-only fields below
 * are rebuilt from the synced counters and are never saved.
 */
public class EnclumeBlockEntity extends class_2586 {
    /**
     * The target is always filled before the material, and emptied after it, so a lone stack is
     * always in slot 0.
     */
    public static final int SLOT_TARGET = 0;
    public static final int SLOT_MATERIAL = 1;
    public static final int INV_SIZE = 2;

    /**
     * Also the fallback requirement when the slots cannot be combined, and the floor applied when
     * loading saved data.
     */
    public static final int HITS_PER_UNIT = 2;
    /** Toujours 5 hits pour fusionner deux objets identiques, quelle que soit leur durabilité. */
    public static final int FUSION_HITS = 5;
    /** 4 hits pour appliquer un enchantement de l'établi, peu importe le nombre d'enchantements du livre. */
    public static final int ENCHANT_HITS = 4;
    /**
     * Fraction of the hammer's maximum durability taken per accepted hit, rounded, with a minimum
     * of 1 point.
     */
    public static final float HAMMER_DAMAGE_PERCENT = 0.02f;

    /**
     * A hit counts only if at least this many world ticks have passed since the last counted hit.
     */
    private static final int HIT_COOLDOWN_TICKS = 10;
    /**
     * In sixteenths of a block: the anvil's top centre, where hit particles appear.
     */
    private static final float TOP_CENTER_X = 8f, TOP_CENTER_Z = 8f, TOP_SURFACE_Y = 16.5f;
    private static final float SINK_STEP = 0.25f;
    private static final float PULSE_DECAY = 0.15f;

    /**
     * Slot order is fixed by SLOT_TARGET and SLOT_MATERIAL; empty slots hold the empty stack,
     * never null.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(INV_SIZE, class_1799.field_8037);
    private int hits;
    private int requiredHits = HITS_PER_UNIT;
    /**
     * Counts every accepted hit and is never reset, so clients can spot a new strike even when
     * hits drops back to 0 on completion.
     */
    private int strikeSeq;
    /**
     * Long.MIN_VALUE means no hit yet, so the first hit skips the cooldown test and the
     * subtraction cannot overflow.
     */
    private long lastHitTick = Long.MIN_VALUE;

    /**
     * Client animation values, each kept with its previous tick value so the renderer can
     * interpolate between ticks.
     */
    private float clientSink;
    private float clientSinkPrev;
    private float hitPulse;
    private float hitPulsePrev;
    /**
     * Sentinel for never synced, so the first tick adopts the current strikeSeq instead of
     * treating a loaded value as a new strike.
     */
    private int lastSeenStrike = Integer.MIN_VALUE;

    public EnclumeBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ENCLUME, pos, state);
    }

    /**
     * Moves clientSink toward hits/requiredHits by at most SINK_STEP per tick: with hits 1 and
     * requiredHits 2 the target is 0.5, reached from 0 in two ticks (0.25, then 0.5).
     */
    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, EnclumeBlockEntity be) {
        be.clientSinkPrev = be.clientSink;
        float target = (float) be.hits / (float) Math.max(1, be.requiredHits);
        if (be.clientSink < target) be.clientSink = Math.min(target, be.clientSink + SINK_STEP);
        else if (be.clientSink > target) be.clientSink = Math.max(target, be.clientSink - SINK_STEP);

        be.hitPulsePrev = be.hitPulse;
        // A strike restarts the pulse at 1; it then loses 0.15 per tick (0.85, 0.7, …) and reaches
        // 0 after seven ticks.
        if (be.lastSeenStrike == Integer.MIN_VALUE) {
            be.lastSeenStrike = be.strikeSeq;
        } else if (be.strikeSeq != be.lastSeenStrike) {
            be.lastSeenStrike = be.strikeSeq;
            be.hitPulse = 1f;
        } else if (be.hitPulse > 0f) {
            be.hitPulse = Math.max(0f, be.hitPulse - PULSE_DECAY);
        }
    }

    /**
     * Only the two hammer items trigger hits; any other held stack is treated as an item to place.
     */
    public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        if (stack.method_31574(ModItems.MARTEAU_FORGE)) return hammerHit(stack, world, pos, player, hand);
        if (stack.method_31574(ModItems.MARTEAU_ENCHANTEMENT)) return enchantHit(stack, world, pos, player, hand);
        return placeItem(stack, world, pos, player);
    }

    /**
     * Removing either stack clears the hit progress, so a new combination starts from zero.
     */
    public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Matériau d'abord, puis cible : ordre inverse du placement.
        int slot = !inventory.get(SLOT_MATERIAL).method_7960() ? SLOT_MATERIAL
                : (!inventory.get(SLOT_TARGET).method_7960() ? SLOT_TARGET : -1);
        if (slot < 0) return class_1269.field_5811;
        // The client reports success without changing anything; the server does the removal and
        // syncs the result back.
        if (world.field_9236) return class_1269.field_5812;

        class_1799 taken = inventory.get(slot).method_7972();
        inventory.set(slot, class_1799.field_8037);
        hits = 0;
        player.method_31548().method_7398(taken);
        playPickupSound(world, pos);
        sync();
        return class_1269.field_5812;
    }

    /**
     * Only one item moves from the held stack per use; the required hits are recomputed for the
     * new pair.
     */
    private class_9062 placeItem(class_1799 held, class_1937 world, class_2338 pos, class_1657 player) {
        if (held.method_7960()) return class_9062.field_47731;

        // Un livre enchanté n'est jamais posé sur l'enclume.
        if (held.method_31574(class_1802.field_8598)) return class_9062.field_47728;

        // current stays null when the target slot is free; the check before insertion tests target
        // first, so it is never read then.
        int target;
        class_1799 current = null;
        if (inventory.get(SLOT_TARGET).method_7960()) {
            target = SLOT_TARGET;
        } else {
            current = inventory.get(SLOT_MATERIAL);
            // An empty material slot is always accepted; an occupied one only takes another unit
            // of a matching, non-full stack.
            if (!current.method_7960()) {
                // Emplacement occupé : n'accepte qu'une pile identique et non pleine.
                if (!class_1799.method_31577(current, held) || current.method_7947() >= current.method_7914()) {
                    return class_9062.field_47731;
                }
            }
            target = SLOT_MATERIAL;
        }
        // The slot choice runs on both sides, so client and server agree on the outcome; only the
        // server changes the inventory.
        if (world.field_9236) return class_9062.field_47728;

        if (target == SLOT_MATERIAL && !current.method_7960()) {
            current.method_7933(1);
            held.method_7934(1);
        } else {
            // Splits one item off the held stack into the free slot.
            inventory.set(target, held.method_7971(1));
        }
        hits = 0;
        requiredHits = computeRequiredHits(player);
        playPickupSound(world, pos);
        sync();
        return class_9062.field_47728;
    }

    /**
     * Needs both slots filled; the cooldown is checked only on the server, after the client has
     * already reported success.
     */
    private class_9062 hammerHit(class_1799 hammer, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        if (inventory.get(SLOT_TARGET).method_7960() || inventory.get(SLOT_MATERIAL).method_7960()) return class_9062.field_47731;
        if (world.field_9236) return class_9062.field_47728;

        long now = world.method_8510();
        // Example: a hit counted at tick 100 means further hits are ignored, without sound or
        // damage, until tick 110.
        if (lastHitTick != Long.MIN_VALUE && now - lastHitTick < HIT_COOLDOWN_TICKS) return class_9062.field_47728;
        lastHitTick = now;

        // The menu is built fresh from copies, so computing the result leaves the stored stacks
        // untouched until the job completes.
        HeadlessAnvil anvil = new HeadlessAnvil(0, player.method_31548());
        anvil.method_7611(0).method_53512(inventory.get(SLOT_TARGET).method_7972());
        anvil.method_7611(1).method_53512(inventory.get(SLOT_MATERIAL).method_7972());
        // Feeds in the target's current custom name, or an empty string when it has none, as the
        // anvil's name field.
        anvil.method_7625(preservedName(inventory.get(SLOT_TARGET)));
        anvil.method_24928();

        // Slot 2 of the menu holds the computed output; if it is empty the pair cannot be combined
        // and the hit only plays a fail sound.
        class_1799 result = anvil.method_7611(2).method_7677();
        if (result.method_7960()) {
            world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.4f, 0.55f);
            return class_9062.field_47728;
        }

        // Level cost of the combination, charged only when the final hit succeeds.
        int cost = anvil.method_17369();
        // Fusion de deux éléments identiques : toujours FUSION_HITS, sinon 2 hits/unité de matériau comme une enclume.
        requiredHits = requiredHitsFor(inventory.get(SLOT_TARGET), result, inventory.get(SLOT_MATERIAL));
        // The requirement is recomputed on every hit, so it matches the slots even if they changed
        // since placement.
        hits++;
        strikeSeq++;
        damageHammer(hammer, player, hand);
        spawnHitParticles(world, pos, false);
        world.method_8396(null, pos, class_3417.field_14785, class_3419.field_15245, 0.5f, 1.45f + world.method_8409().method_43057() * 0.1f);

        if (hits >= requiredHits) {
            // Players for whom field_7477 is set skip the level check.
            boolean canAfford = player.method_31549().field_7477 || player.field_7520 >= cost;
            if (canAfford) {
                class_1799 finalResult = result.method_7972();
                MeuleBlockEntity.clearWear(finalResult); // une réparation à l'enclume retire toute usure de la meule
                // takeOutput lets the anvil menu finish the take; its second slot then holds the
                // material left over, which is copied back below.
                anvil.takeOutput(player, finalResult);
                inventory.set(SLOT_TARGET, finalResult);
                // Le matériau restant après la réparation.
                inventory.set(SLOT_MATERIAL, anvil.method_7611(1).method_7677().method_7972());
                hits = 0;
                spawnHitParticles(world, pos, true);
                world.method_8396(null, pos, class_3417.field_14785, class_3419.field_15245, 0.9f, 0.9f);
                world.method_8396(null, pos, class_3417.field_14559, class_3419.field_15245, 0.35f, 1.3f);
            } else {
                // Without enough levels, progress stays at full and is not lost; each later hit
                // makes hits exceed requiredHits and checks the cost again.
                hits = requiredHits;
                world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.6f, 0.5f);
            }
        }
        sync();
        return class_9062.field_47728;
    }

    // Applique à la cible le livre enchanté d'un établi adjacent.
    private class_9062 enchantHit(class_1799 hammer, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        // The enchant path requires an empty material slot, since the book comes from a
        // neighbouring workbench instead.
        if (inventory.get(SLOT_TARGET).method_7960() || !inventory.get(SLOT_MATERIAL).method_7960()) return class_9062.field_47731;
        // Looked up before the client check so both sides give the same result; only the server
        // plays the fail sound.
        EtabliGravureBlockEntity etabli = findAdjacentEtabliWithBook(world, pos);
        if (etabli == null) {
            if (!world.field_9236) world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.4f, 0.55f);
            return class_9062.field_47728;
        }
        if (world.field_9236) return class_9062.field_47728;
        long now = world.method_8510();
        if (lastHitTick != Long.MIN_VALUE && now - lastHitTick < HIT_COOLDOWN_TICKS) return class_9062.field_47728;
        lastHitTick = now;

        HeadlessAnvil anvil = new HeadlessAnvil(0, player.method_31548());
        anvil.method_7611(0).method_53512(inventory.get(SLOT_TARGET).method_7972());
        anvil.method_7611(1).method_53512(etabli.getBook().method_7972());
        anvil.method_7625(preservedName(inventory.get(SLOT_TARGET)));
        anvil.method_24928();

        class_1799 result = anvil.method_7611(2).method_7677();
        if (result.method_7960()) {
            world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.4f, 0.55f);
            return class_9062.field_47728;
        }

        int cost = anvil.method_17369();
        // 4 hits fixes, indépendamment du nombre d'enchantements gravés dans le livre.
        requiredHits = ENCHANT_HITS;
        hits++;
        strikeSeq++;
        damageHammer(hammer, player, hand);
        spawnEnchantParticles(world, pos);
        world.method_8396(null, pos, class_3417.field_14785, class_3419.field_15245, 0.5f, 1.45f + world.method_8409().method_43057() * 0.1f);

        if (hits >= requiredHits) {
            boolean canAfford = player.method_31549().field_7477 || player.field_7520 >= cost;
            if (canAfford) {
                class_1799 finalResult = result.method_7972();
                anvil.takeOutput(player, finalResult);
                inventory.set(SLOT_TARGET, finalResult);
                // Called only after the result is stored, so the book is used up only when the
                // enchantment has actually been applied.
                etabli.turnBookIntoPlainBook();
                hits = 0;
                spawnEnchantParticles(world, pos);
                world.method_8396(null, pos, class_3417.field_15119, class_3419.field_15245, 0.9f, 0.8f);
            } else {
                hits = requiredHits;
                world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.6f, 0.5f);
            }
        }
        sync();
        return class_9062.field_47728;
    }

    private static @Nullable EtabliGravureBlockEntity findAdjacentEtabliWithBook(class_1937 world, class_2338 pos) {
        // Neighbours are checked in the iteration order of this direction set, and the first
        // workbench whose book passes the item check wins.
        for (var dir : class_2350.class_2353.field_11062) {
            if (world.method_8321(pos.method_10093(dir)) instanceof EtabliGravureBlockEntity etabli
                    && etabli.getBook().method_31574(class_1802.field_8598)) {
                return etabli;
            }
        }
        return null;
    }

    /** Renomme la cible côté serveur ; coûte 1 niveau, retirer le nom est gratuit. */
    public static void applyRename(class_3222 player, class_2338 enclumePos, String name) {
        class_3218 world = player.method_51469();
        // Ignored unless the player is within 8.0 blocks of the anvil position and a target item
        // is present.
        if (!player.method_24515().method_19771(enclumePos, 8.0)) return;
        if (!(world.method_8321(enclumePos) instanceof EnclumeBlockEntity enclume)) return;
        class_1799 target = enclume.inventory.get(SLOT_TARGET);
        if (target.method_7960()) return;

        String trimmed = name.trim();
        String currentCustom = target.method_57826(class_9334.field_49631) ? target.method_7964().getString() : "";
        // Comparing trimmed text means resubmitting the same name, even with extra spaces, changes
        // nothing and costs nothing.
        if (trimmed.equals(currentCustom)) return;

        boolean removing = trimmed.isEmpty();
        int cost = removing ? 0 : 1;
        // cost is 1 for a new name and 0 for removal, so removal passes this check even at zero
        // levels.
        if (!player.method_31549().field_7477 && player.field_7520 < cost) {
            world.method_8396(null, enclumePos, class_3417.field_14833, class_3419.field_15245, 0.6f, 0.5f);
            return;
        }
        if (removing) target.method_57381(class_9334.field_49631);
        else target.method_57379(class_9334.field_49631, class_2561.method_43470(trimmed));
        // Levels are taken only after the name is set, and never from players with field_7477 set.
        if (!player.method_31549().field_7477) player.method_7316(-cost);
        world.method_8396(null, enclumePos, class_3417.field_14559, class_3419.field_15245, 0.6f, 1.0f);
        enclume.sync();
    }

    /**
     * Same lookup as applyRename: the custom name text when present, else an empty string.
     */
    private static String preservedName(class_1799 target) {
        return target.method_57826(class_9334.field_49631) ? target.method_7964().getString() : "";
    }

    /**
     * Runs the same simulation as hammerHit without a name, so the sink animation has a goal
     * before the first hit.
     */
    private int computeRequiredHits(class_1657 player) {
        if (inventory.get(SLOT_TARGET).method_7960() || inventory.get(SLOT_MATERIAL).method_7960()) return HITS_PER_UNIT;
        HeadlessAnvil anvil = new HeadlessAnvil(0, player.method_31548());
        anvil.method_7611(0).method_53512(inventory.get(SLOT_TARGET).method_7972());
        anvil.method_7611(1).method_53512(inventory.get(SLOT_MATERIAL).method_7972());
        anvil.method_24928();
        class_1799 result = anvil.method_7611(2).method_7677();
        if (result.method_7960()) return HITS_PER_UNIT;
        return requiredHitsFor(inventory.get(SLOT_TARGET), result, inventory.get(SLOT_MATERIAL));
    }

    /** Fusion d'objets identiques : FUSION_HITS ; sinon HITS_PER_UNIT par unité de matériau consommée. */
    private int requiredHitsFor(class_1799 target, class_1799 result, class_1799 material) {
        // Any two stacks of the same item count as a merge, whatever their durability or
        // components.
        if (!target.method_7960() && !material.method_7960() && target.method_7909() == material.method_7909()) {
            return FUSION_HITS;
        }
        return HITS_PER_UNIT * unitsConsumed(target, result, material);
    }

    /** Unités de matériau qui seront réellement consommées par cette réparation (plafonnées par le nombre disponible). */
    private static int unitsConsumed(class_1799 target, class_1799 result, class_1799 material) {
        // Applies only to damageable targets whose material is a different item; everything else
        // counts as one unit.
        if (target.method_7963() && !class_1799.method_31577(target, material)) {
            // Each unit restores a quarter of maximum durability, at least 1 point.
            int unit = Math.max(1, target.method_7936() / 4);
            int repaired = target.method_7919() - result.method_7919();
            if (repaired > 0) {
                // Ceiling division. Example: max 250 gives unit 62; damage 200 to 76 repairs 124,
                // and (124+61)/62 = 2 units, so 4 hits.
                int units = (repaired + unit - 1) / unit;
                // Capped by the material stack size, and never below 1.
                return Math.max(1, Math.min(material.method_7947(), units));
            }
        }
        return 1;
    }

    /** Use le marteau de 2 % de sa durabilité, au moins 1 point. */
    private void damageHammer(class_1799 hammer, class_1657 player, class_1268 hand) {
        if (!hammer.method_7963()) return;
        // Example: max durability 250 gives round(5.0) = 5 points; 30 gives round(0.6) = 1 point.
        int dmg = Math.max(1, Math.round(hammer.method_7936() * HAMMER_DAMAGE_PERCENT));
        hammer.method_7970(dmg, player, hand == class_1268.field_5808
                ? class_1304.field_6173 : class_1304.field_6171);
    }

    private void spawnHitParticles(class_1937 world, class_2338 pos, boolean fusion) {
        // Particles are spawned only through the server world, which sends them to clients; on the
        // client this does nothing.
        if (!(world instanceof class_3218 sw)) return;
        class_2350 facing = method_11010().method_11654(EnclumeBlock.FACING);
        // With the top centre at (0.5, 0.5), rotation leaves the point in place, so particles
        // appear at the block centre for every facing.
        double[] c = rotateAroundBlockCenter(TOP_CENTER_X / 16.0, TOP_CENTER_Z / 16.0, facing);
        double x = pos.method_10263() + c[0];
        double y = pos.method_10264() + TOP_SURFACE_Y / 16.0;
        double z = pos.method_10260() + c[1];
        if (fusion) {
            sw.method_14199(class_2398.field_17909, x, y + 0.1, z, 1, 0.0, 0.0, 0.0, 0.0);
            sw.method_14199(class_2398.field_11205, x, y, z, 24, 0.22, 0.06, 0.22, 0.25);
            sw.method_14199(class_2398.field_11208, x, y, z, 10, 0.2, 0.05, 0.2, 0.2);
        } else {
            sw.method_14199(class_2398.field_11205, x, y, z, 5, 0.1, 0.04, 0.1, 0.05);
        }
    }

    private void spawnEnchantParticles(class_1937 world, class_2338 pos) {
        if (!(world instanceof class_3218 sw)) return;
        class_2350 facing = method_11010().method_11654(EnclumeBlock.FACING);
        double[] c = rotateAroundBlockCenter(TOP_CENTER_X / 16.0, TOP_CENTER_Z / 16.0, facing);
        double x = pos.method_10263() + c[0];
        double y = pos.method_10264() + TOP_SURFACE_Y / 16.0;
        double z = pos.method_10260() + c[1];
        sw.method_14199(class_2398.field_11215, x, y + 0.35, z, 12, 0.25, 0.35, 0.25, 0.6);
    }

    private void playPickupSound(class_1937 world, class_2338 pos) {
        world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4f, world.method_8409().method_43057() * 0.2f + 0.9f);
    }

    private static double[] rotateAroundBlockCenter(double x, double z, class_2350 facing) {
        // Three facings map to −90°, 180° and 90°; any other facing gets no rotation.
        double theta = Math.toRadians(switch (facing) {
            case field_11034 -> -90.0;
            case field_11035 -> 180.0;
            case field_11039 -> 90.0;
            default -> 0.0;
        });
        double dx = x - 0.5, dz = z - 0.5;
        double cos = Math.cos(theta), sin = Math.sin(theta);
        // Rotates about the block centre. Example: 180° turns (0.75, 0.5) into (0.25, 0.5).
        return new double[]{0.5 + dx * cos + dz * sin, 0.5 - dx * sin + dz * cos};
    }

    /**
     * Clearing after dropping leaves nothing to drop a second time if this runs again.
     */
    public void dropContents(class_1937 world, class_2338 pos) {
        for (int i = 0; i < inventory.size(); i++) {
            class_1799 stack = inventory.get(i);
            if (!stack.method_7960()) class_2248.method_9577(world, pos, stack);
        }
        inventory.clear();
    }

    /**
     * Marks the data as changed for saving, then on the server sends a block update so clients
     * receive the new data packet.
     */
    private void sync() {
        method_5431();
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    /**
     * Saves the inventory and hit counters; the cooldown tick and client animation fields are not
     * written.
     */
    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, inventory, registryLookup);
        nbt.method_10569("Hits", hits);
        nbt.method_10569("RequiredHits", requiredHits);
        nbt.method_10569("StrikeSeq", strikeSeq);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // Clearing first makes the read start from empty slots before the saved stacks are
        // restored.
        inventory.clear();
        class_1262.method_5429(nbt, inventory, registryLookup);
        hits = nbt.method_10550("Hits");
        // A stored requirement below HITS_PER_UNIT, such as zero, is raised to it, keeping the
        // sink fraction bounded.
        requiredHits = Math.max(HITS_PER_UNIT, nbt.method_10550("RequiredHits"));
        strikeSeq = nbt.method_10550("StrikeSeq");
    }

    /**
     * The update packet carries the data from the initial-data method below, so clients see the
     * same fields that are saved.
     */
    @Nullable
    @Override
    public class_2596<class_2602> method_38235() { return class_2622.method_38585(this); }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }

    public class_1799 getStack(int slot) { return inventory.get(slot); }
    /**
     * Both getters interpolate between the previous and current tick values by tickDelta for
     * smooth rendering.
     */
    public float getSinkProgress(float tickDelta) { return class_3532.method_16439(tickDelta, clientSinkPrev, clientSink); }
    public float getHitPulse(float tickDelta) { return class_3532.method_16439(tickDelta, hitPulsePrev, hitPulse); }

    /**
     * An anvil menu never shown to the player, used only to compute results and costs on copied
     * stacks; takeOutput exposes the menu's protected take handler.
     */
    private static final class HeadlessAnvil extends class_1706 {
        HeadlessAnvil(int syncId, class_1661 playerInventory) { super(syncId, playerInventory); }
        void takeOutput(class_1657 player, class_1799 stack) { this.method_24923(player, stack); }
    }
}
