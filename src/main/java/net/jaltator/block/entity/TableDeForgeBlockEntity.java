/*
 * Runs a block entity that serves as a hammer-worked smithing table. Three zones on its top face
 * hold a base, a template and an ingredient, and repeated hammer strikes craft the matching
 * smithing recipe's result into the base slot. Right-clicks go through useWithItem or
 * useEmptyHand, which pick a slot from the hit point turned back into the model's north-facing
 * frame, then place, take or strike. Each server-side change ends in sync, so the client receives
 * NBT carrying the inventory, hit count and strike sequence. On the client, clientTick turns each
 * new strike sequence into a fading pulse that the renderer reads.
 */
package net.jaltator.block.entity;

import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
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
import net.minecraft.class_3532;
import net.minecraft.class_3956;
import net.minecraft.class_3965;
import net.minecraft.class_7225;
import net.minecraft.class_8059;
import net.minecraft.class_9062;
import net.minecraft.class_9697;
import net.jaltator.block.TableDeForgeBlock;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

public class TableDeForgeBlockEntity extends class_2586 {
	public static final int SLOT_BASE       = 0;
	public static final int SLOT_TEMPLATE   = 1;
	public static final int SLOT_INGREDIENT = 2;
	public static final int INV_SIZE        = 3;

	/**
	 * Strikes needed per craft, experience levels charged per craft, and the share of the hammer's
	 * maximum durability lost per strike.
	 */
	public static final int SMITH_HITS = 3;
	public static final int SMITH_XP_COST = 1;
	public static final float HAMMER_DAMAGE_PERCENT = 0.02f;
	/**
	 * Minimum gap in world ticks between counted strikes; faster clicks still succeed but change
	 * nothing.
	 */
	private static final int HIT_COOLDOWN_TICKS = 10;

	// zones (UV local 0..1 du top face)
	private static final double ZONE_LEFT_MAX = 0.30;
	/**
	 * Local x below 0.30 selects the ingredient slot, above 0.70 the template slot, and anything
	 * between the base slot.
	 */
	private static final double ZONE_RIGHT_MIN = 0.70;

	// top face center and surface Y
	private static final float TOP_CENTER_X = 8f;
	/**
	 * Model coordinates in sixteenths of a block, measured in the north-facing frame and rotated
	 * to the real facing when used.
	 */
	private static final float TOP_CENTER_Z = 5f;
	private static final float TOP_SURFACE_Y = 13f;

	/**
	 * Fixed three-slot list indexed by the SLOT_ constants; empty slots hold the empty stack,
	 * never null.
	 */
	private final class_2371<class_1799> inventory = class_2371.method_10213(INV_SIZE, class_1799.field_8037);

	/**
	 * hits counts strikes toward the current craft and is reset by any inventory change, while
	 * strikeSeq only grows and tells the client a new strike happened.
	 */
	private int hits;
	private int strikeSeq;
	/**
	 * Server-only cooldown anchor that is not written to NBT; MIN_VALUE means no strike has been
	 * counted yet.
	 */
	private long lastHitTick = Long.MIN_VALUE;

	/**
	 * Client-only animation state: hitPulse jumps to 1 on a new strike, and hitPulsePrev keeps the
	 * previous tick's value for interpolation.
	 */
	private float hitPulse;
	private float hitPulsePrev;
	private int lastSeenStrike = Integer.MIN_VALUE;
	private static final float PULSE_DECAY = 0.15f;

	public TableDeForgeBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.TABLE_DE_FORGE, pos, state);
	}

	public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, TableDeForgeBlockEntity be) {
		be.hitPulsePrev = be.hitPulse;
		// On the first tick the current sequence is adopted silently, so a strikeSeq loaded from
		// NBT does not fire a pulse.
		if (be.lastSeenStrike == Integer.MIN_VALUE) {
			be.lastSeenStrike = be.strikeSeq;
		} else if (be.strikeSeq != be.lastSeenStrike) {
			be.lastSeenStrike = be.strikeSeq;
			be.hitPulse = 1.0f;
		} else if (be.hitPulse > 0f) {
			// Decays by 0.15 per tick: 1.0, 0.85, … 0.10, then clamps to 0, about seven ticks in
			// total.
			be.hitPulse = Math.max(0f, be.hitPulse - PULSE_DECAY);
		}
	}

	// ===== interactions =====

	public class_9062 useWithItem(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		// An empty hand or the enchanting hammer is passed on to the default interaction; the
		// forge hammer strikes; any other item is placed.
		if (stack.method_7960()) return class_9062.field_47731;
		if (stack.method_31574(ModItems.MARTEAU_FORGE)) return smithHit(stack, world, pos, player, hand);
		if (stack.method_31574(ModItems.MARTEAU_ENCHANTEMENT)) return class_9062.field_47731;
		// placer un item dans le slot zonal
		return placeItem(stack, world, pos, slotForHit(pos, hit));
	}

	public class_1269 useEmptyHand(class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		int slot = slotForHit(pos, hit);
		// Clicking an empty zone passes; the client reports success without touching state, and
		// the server makes the change.
		if (inventory.get(slot).method_7960()) return class_1269.field_5811;
		if (world.field_9236) return class_1269.field_5812;
		var taken = inventory.get(slot).method_7972();
		inventory.set(slot, class_1799.field_8037);
		// Removing any item voids the strikes gathered for the old combination.
		hits = 0;
		player.method_31548().method_7398(taken);
		playPickupSound(world, pos);
		sync();
		return class_1269.field_5812;
	}

	private class_9062 placeItem(class_1799 held, class_1937 world, class_2338 pos, int slot) {
		// The item must fit its zone's role in at least one smithing recipe.
		if (!isValidForSlot(world, slot, held)) return class_9062.field_47731;
		class_1799 current = inventory.get(slot);
		// Only the ingredient slot stacks, and only with an identical item below its max count; an
		// occupied base or template slot rejects the click.
		boolean stackable = (slot == SLOT_INGREDIENT);
		if (!current.method_7960() && (!stackable || !class_1799.method_31577(current, held)
				|| current.method_7947() >= current.method_7914())) {
			return class_9062.field_47731;
		}
		if (world.field_9236) return class_9062.field_47728;
		if (current.method_7960()) {
			// Splitting moves exactly one item out of the held stack, as does the grow/shrink pair
			// below.
			inventory.set(slot, held.method_7971(1));
		} else {
			current.method_7933(1);
			held.method_7934(1);
		}
		hits = 0;
		playPickupSound(world, pos);
		sync();
		return class_9062.field_47728;
	}

	private int slotForHit(class_2338 pos, class_3965 hit) {
		class_2350 facing = method_11010().method_11654(TableDeForgeBlock.FACING);
		// Converts the hit to block-local x/z before mapping it to north-frame coordinates; for
		// example, facing east with a hit at (0.2, 0.9) gives local (0.9, 0.8), so x > 0.70
		// selects the template slot.
		double[] local = worldToNorthLocal(
				hit.method_17784().field_1352 - pos.method_10263(),
				hit.method_17784().field_1350 - pos.method_10260(),
				facing);
		double x = local[0];
		if (x < ZONE_LEFT_MAX) return SLOT_INGREDIENT;
		if (x > ZONE_RIGHT_MIN) return SLOT_TEMPLATE;
		return SLOT_BASE;
	}

	/** Inverse de la rotation AXIS_Y appliquée au modèle (north = 0). */
	private static double[] worldToNorthLocal(double wx, double wz, class_2350 facing) {
		// Undoes the model's Y rotation so that zone bounds written for north apply to every
		// facing.
		return switch (facing) {
			case field_11043 -> new double[]{wx, wz};
			case field_11034 -> new double[]{wz, 1.0 - wx};
			case field_11035 -> new double[]{1.0 - wx, 1.0 - wz};
			case field_11039 -> new double[]{1.0 - wz, wx};
			default          -> new double[]{wx, wz};
		};
	}

	private class_9062 smithHit(class_1799 hammer, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
		class_1799 result = computeResult();
		// With no valid recipe the strike only plays a dull sound on the server and still reports
		// success, so the hammer is not used otherwise.
		if (result.method_7960()) {
			if (!world.field_9236) world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.4f, 0.55f);
			return class_9062.field_47728;
		}
		if (world.field_9236) return class_9062.field_47728;
		long now = world.method_8510();
		// For example, with the last counted strike at tick 100, a strike at 105 is ignored and
		// one at 110 counts.
		if (lastHitTick != Long.MIN_VALUE && now - lastHitTick < HIT_COOLDOWN_TICKS) {
			return class_9062.field_47728;
		}
		lastHitTick = now;
		hits++;
		strikeSeq++;
		damageHammer(hammer, player, hand);
		spawnHitParticles(world, pos, false);
		world.method_8396(null, pos, class_3417.field_14785, class_3419.field_15245, 0.4f, 1.7f + world.method_8409().method_43057() * 0.15f);
		// When the player cannot pay, hits stays pinned at SMITH_HITS so the next counted strike
		// retries the craft at once.
		if (hits >= SMITH_HITS) {
			boolean canAfford = player.method_31549().field_7477 || player.field_7520 >= SMITH_XP_COST;
			if (canAfford) {
				// The result replaces the base; one ingredient is consumed, and the template slot
				// is left as is.
				inventory.set(SLOT_BASE, result.method_7972());
				inventory.get(SLOT_INGREDIENT).method_7934(1);
				// Creative players are not charged experience.
				if (!player.method_31549().field_7477) player.method_7316(-SMITH_XP_COST);
				hits = 0;
				spawnHitParticles(world, pos, true);
				world.method_8396(null, pos, class_3417.field_22463, class_3419.field_15245, 0.9f, 1.0f);
			} else {
				hits = SMITH_HITS;
				world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.6f, 0.5f);
			}
		}
		sync();
		return class_9062.field_47728;
	}

	private boolean isValidForSlot(class_1937 world, int slot, class_1799 stack) {
		if (stack.method_7960() || world == null) return false;
		// True if any smithing recipe accepts the stack in the role that belongs to this slot.
		return world.method_8433().method_30027(class_3956.field_25388).stream().anyMatch(entry -> {
			class_8059 recipe = entry.comp_1933();
			return switch (slot) {
				case SLOT_TEMPLATE   -> recipe.method_48453(stack);
				case SLOT_BASE       -> recipe.method_48454(stack);
				case SLOT_INGREDIENT -> recipe.method_30029(stack);
				default              -> false;
			};
		});
	}

	public class_1799 computeResult() {
		// Returns empty until all three slots are filled; otherwise it crafts with the first
		// smithing recipe that matches the template, base and addition input.
		if (field_11863 == null) return class_1799.field_8037;
		class_1799 base = inventory.get(SLOT_BASE);
		class_1799 template = inventory.get(SLOT_TEMPLATE);
		class_1799 addition = inventory.get(SLOT_INGREDIENT);
		if (base.method_7960() || template.method_7960() || addition.method_7960()) return class_1799.field_8037;

		class_9697 input = new class_9697(template, base, addition);
		return field_11863.method_8433()
				.method_8132(class_3956.field_25388, input, field_11863)
				.map(entry -> entry.comp_1933().method_8116(input, field_11863.method_30349()))
				.orElse(class_1799.field_8037);
	}

	private void damageHammer(class_1799 hammer, class_1657 player, class_1268 hand) {
		if (!hammer.method_7963()) return;
		// Rounds 2% of max durability and never goes below 1: max 250 gives 5 per strike, max 25
		// gives round(0.5) = 1, and max 20 gives 0, raised to 1.
		int dmg = Math.max(1, Math.round(hammer.method_7936() * HAMMER_DAMAGE_PERCENT));
		hammer.method_7970(dmg, player, hand == class_1268.field_5808
				? class_1304.field_6173
				: class_1304.field_6171);
	}

	/**
	 * Spawn smithing particles at the anvil's hit position.
	 * Recomputed per-call so they follow the block's rotation.
	 */
	private void spawnHitParticles(class_1937 world, class_2338 pos, boolean sealed) {
		// Particles can only be spawned from the server world, so the call does nothing on the
		// client.
		if (!(world instanceof class_3218 sw)) return;
		class_2350 facing = method_11010().method_11654(TableDeForgeBlock.FACING);
		// Rotates the top-face center (0.5, 0.3125) into the block's facing; east gives (0.6875,
		// 0.5).
		double[] c = rotateAroundBlockCenter(TOP_CENTER_X / 16.0, TOP_CENTER_Z / 16.0, facing);
		double x = pos.method_10263() + c[0];
		double y = pos.method_10264() + TOP_SURFACE_Y / 16.0;
		double z = pos.method_10260() + c[1];

		// A completed craft gets a larger three-part burst, and an ordinary strike gets five
		// particles.
		if (sealed) {
			sw.method_14199(class_2398.field_17909, x, y + 0.1, z, 1, 0, 0, 0, 0);
			sw.method_14199(class_2398.field_11205, x, y, z, 18, 0.2, 0.06, 0.2, 0.2);
			sw.method_14199(class_2398.field_11208, x, y, z, 8, 0.18, 0.05, 0.18, 0.15);
		} else {
			sw.method_14199(class_2398.field_11205, x, y, z, 5, 0.1, 0.04, 0.1, 0.05);
		}
	}

	private void playPickupSound(class_1937 world, class_2338 pos) {
		world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4f, world.method_8409().method_43057() * 0.2f + 0.9f);
	}

	private static double[] rotateAroundBlockCenter(double x, double z, class_2350 facing) {
		double ry = switch (facing) {
			case field_11034 -> -90;
			case field_11035 -> 180;
			case field_11039 -> 90;
			default          -> 0;
		};
		double theta = Math.toRadians(ry);
		double dx = x - 0.5, dz = z - 0.5;
		double cos = Math.cos(theta), sin = Math.sin(theta);
		// Standard 2D rotation about the block center (0.5, 0.5), with the angle picked by facing
		// and north left unrotated.
		return new double[]{ 0.5 + dx * cos + dz * sin, 0.5 - dx * sin + dz * cos };
	}

	public void dropContents(class_1937 world, class_2338 pos) {
		for (int i = 0; i < inventory.size(); i++) {
			class_1799 stack = inventory.get(i);
			// Spawns every non-empty stack into the world, then clears the list so its contents
			// cannot be dropped again.
			if (!stack.method_7960()) class_2248.method_9577(world, pos, stack);
		}
		inventory.clear();
	}

	private void sync() {
		method_5431();
		if (field_11863 != null && !field_11863.field_9236) {
			// Flag 3 updates the block and notifies clients, which makes them request the update
			// packet defined below.
			field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
		}
	}

	// ===== NBT & client sync =====

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11007(nbt, registryLookup);
		class_1262.method_5426(nbt, inventory, registryLookup);
		nbt.method_10569("Hits", hits);
		nbt.method_10569("StrikeSeq", strikeSeq);
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11014(nbt, registryLookup);
		// Cleared first so that slots missing from the tag end up empty rather than keeping stale
		// stacks.
		inventory.clear();
		class_1262.method_5429(nbt, inventory, registryLookup);
		hits = nbt.method_10550("Hits");
		strikeSeq = nbt.method_10550("StrikeSeq");
	}

	@Nullable @Override
	public class_2596<class_2602> method_38235() { return class_2622.method_38585(this); }

	@Override
	public class_2487 method_16887(class_7225.class_7874 registryLookup) {
		// Sends the full saved NBT in chunk data and update packets, so the client's strikeSeq
		// changes and clientTick sees each strike.
		return method_38244(registryLookup);
	}

	// ===== renderer accessors =====

	public class_1799 getStack(int slot) { return inventory.get(slot); }
	/**
	 * Interpolates between the previous and current pulse by the partial tick for smooth
	 * rendering.
	 */
	public float getHitPulse(float tickDelta) { return class_3532.method_16439(tickDelta, hitPulsePrev, hitPulse); }
}
