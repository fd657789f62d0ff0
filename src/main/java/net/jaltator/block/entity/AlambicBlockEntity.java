/*
 * Runs a three-bottle brewing apparatus with an ingredient slot, a fuel slot and water charges,
 * plus a clickable recipe handbook. On the server, serverTick loads fuel, starts, cancels or
 * finishes a brew and calls sync() whenever state changes, which saves the state and pushes it to
 * clients as NBT. Player clicks reach useWithItem or useEmptyHand, which map the hit point into a
 * north-facing pixel frame and pick a zone, a slot or a book button from it. Repeated item use by
 * one player is timed across calls to switch from single deposits to stack dumps. On the client,
 * clientTick only reads the synced fields to drive particles, sounds and the page-flip animation.
 */
package net.jaltator.block.entity;

import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.minecraft.class_9334;
import net.jaltator.block.AlambicBlock;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class AlambicBlockEntity extends class_2586 {
	/**
	 * Slots 0 to BOTTLE_COUNT-1 hold bottles, followed by the ingredient and fuel slots; the
	 * bottle loops assume bottles start at index 0, so INV_SIZE must stay BOTTLE_COUNT + 2.
	 */
	public static final int BOTTLE_COUNT = 3;
	public static final int INGREDIENT_SLOT = 3;
	public static final int FUEL_SLOT = 4;
	public static final int INV_SIZE = 5;

	/**
	 * Brew length in ticks; 400 ticks is 20 seconds at the standard 20 ticks per second.
	 */
	public static final int BREW_TIME = 400;
	/**
	 * Starting a brew uses one fuel unit, so one powder covers 20 brews.
	 */
	public static final int FUEL_PER_BLAZE = 20;
	/**
	 * Filling sets the charges to this cap and each finished craft removes one, so a full fill
	 * lasts 3 brews.
	 */
	public static final int WATER_MAX = 3;
	public static final int DEFAULT_WATER_COLOR = 0x3F76E4;

	// "Maintenir" interactions: ticks between interacts below which a hold continues,
	// ticks a hold must last to flip from one item to a full stack, and the stack cap
	private static final int HOLD_GAP_TICKS = 6;
	/**
	 * Example: a player repeating use every 4 ticks from tick 100 gets single deposits until tick
	 * 120, then up to 64 per use; any gap over 6 ticks restarts the count.
	 */
	private static final int HOLD_DUMP_TICKS = 20;
	private static final int DUMP_MAX = 64;
	// Window after depositing a held item during which empty-hand use won't take it back
	private static final int RETRIEVE_LOCKOUT_TICKS = 20;

	// Block-local zone boundaries, measured along the block's north-facing X axis (px)
	private static final double POTIONS_MAX_X = 7.5;
	// Measured in blocks above the block's base
	private static final double BODY_SPLIT_Y = 0.16;
	// Measured along the block's north-facing X axis (px)
	private static final double BOTTLE_SPLIT_X_1 = 2.0;
	/**
	 * Splits the potion area into bottle slots: x below 2 px is slot 0, 2 to under 4 px is slot 1,
	 * anything further is slot 2.
	 */
	private static final double BOTTLE_SPLIT_X_2 = 4.0;

	// The book, in this block's north-facing frame (px): 1..15 x
	private static final double BOOK_MIN_X = 1.0;
	/**
	 * Bounds are inclusive and zoneAt tests this box first, so book hits win over any overlapping
	 * potion, ingredient or fuel area.
	 */
	private static final double BOOK_MAX_X = 15.0;
	private static final double BOOK_MIN_Y = 0.0;
	private static final double BOOK_MAX_Y = 1.5;
	private static final double BOOK_MIN_Z = 0.0;
	private static final double BOOK_MAX_Z = 7.5;

	/**
	 * Every slot always holds a stack, using the empty stack rather than null for an empty slot.
	 */
	private final class_2371<class_1799> inventory = class_2371.method_10213(INV_SIZE, class_1799.field_8037);
	/**
	 * Counts down from BREW_TIME; any value above zero means a brew is in progress.
	 */
	private int brewTime;
	private int fuel;
	private int waterCharges;
	/**
	 * Computed on the server each tick and only read on the client after a sync.
	 */
	private int waterColor = DEFAULT_WATER_COLOR;
	/**
	 * Server-side copy of brewTime > 0 that is written to NBT, so clients can show brewing without
	 * knowing brewTime.
	 */
	private boolean brewingClient;
	// Recipe book page open in the handbook, synced with the rest of the state
	private int bookPage;
	// Client-only page-flip animation: shownPage lags one flip behind bookPage, flipTimer
	// counts down FLIP_TICKS from the moment bookPage changes (never incremented server-side)
	public static final int FLIP_TICKS = 8;
	private int shownPage; // where the displayed top page sits
	private int flipTimer;
	private int flipDir; // +1 = paging forward (old page slides left), -1 = backward
	/**
	 * Item in the ingredient slot when the current brew started; serverTick cancels the brew if
	 * the slot stops holding it, and it is not saved, so after a load the check is skipped until
	 * the next brew starts.
	 */
	@Nullable
	private class_1792 brewingItem;
	// "Maintenir" interaction state, server-only, never persisted
	private long holdStartTick = Long.MIN_VALUE;
	/**
	 * Long.MIN_VALUE marks "never"; useEmptyHand tests for it explicitly because subtracting it
	 * from a tick count overflows.
	 */
	private long lastInteractTick = Long.MIN_VALUE;
	private long lastDepositTick = Long.MIN_VALUE;
	/**
	 * Null until the first hold; the failed equals check then forces a fresh hold start.
	 */
	private UUID holdPlayer;

	// --- Ambient effects, client-side only (block-entity space) ---
	private static final double DOME_X = 0.7375;
	/**
	 * Block-local coordinates in the north frame on a 0 to 1 scale, turned to the real facing by
	 * rotateToWorld.
	 */
	private static final double DOME_Z = 0.68125;
	private static final double BUBBLE_Y = 0.30;
	private static final double BUBBLE_SPREAD = 0.2;
	/**
	 * Each is a one-in-N chance per client tick: a bubble about every 4 ticks, a boil sound about
	 * every 55.
	 */
	private static final int BUBBLE_INTERVAL = 4;
	private static final int BOIL_SOUND_INTERVAL = 55;
	// Fuel ember, floating inside the burner
	private static final double FUEL_X = 0.7375;
	private static final double FUEL_Z = 0.68125;
	private static final double FUEL_Y = 0.09375;
	private static final double EMBER_SPREAD = 0.18;
	private static final int EMBER_INTERVAL = 6;

	public AlambicBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.ALAMBIC, pos, state);
	}

	/**
	 * Which part of the block a click landed on, as decided by zoneAt.
	 */
	public enum Zone {
		POTIONS,
		INGREDIENT,
		FUEL,
		BOOK
	}

	/**
	 * Refuelling runs first so a newly loaded powder can start a brew on the same tick. A running
	 * brew counts down and either crafts at zero, stops when brewing is no longer possible, or
	 * stops when the ingredient item was swapped. With no brew running, a new one starts only with
	 * fuel, water and a valid recipe. Every change sets dirty, so at most one sync is sent per
	 * tick.
	 */
	public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, AlambicBlockEntity be) {
		boolean dirty = false;

		var fuelStack = be.inventory.get(FUEL_SLOT);
		// Takes a new powder only when the fuel units are used up, so powders are spent one at a
		// time.
		if (be.fuel <= 0 && fuelStack.method_31574(class_1802.field_8183)) {
			be.fuel = FUEL_PER_BLAZE;
			fuelStack.method_7934(1);
			dirty = true;
		}

		boolean canBrew = be.canBrew(world);

		if (be.brewTime > 0) {
			be.brewTime--;
			// After a start sets 400, the count reaches zero on the 400th following tick, which is
			// when craft runs.
			boolean done = be.brewTime <= 0;
			if (done && canBrew) {
				be.craft(world);
				dirty = true;
			} else if (!canBrew) {
				be.brewTime = 0;
				dirty = true;
			} else if (be.brewingItem != null && !be.inventory.get(INGREDIENT_SLOT).method_31574(be.brewingItem)) {
				be.brewTime = 0;
				dirty = true;
			}
		} else if (canBrew && be.fuel > 0 && be.waterCharges > 0) {
			be.fuel--;
			be.brewTime = BREW_TIME;
			be.brewingItem = be.inventory.get(INGREDIENT_SLOT).method_7909();
			dirty = true;
		}

		// Updated after the brew branch so a start or cancel on this tick reaches clients in the
		// same sync.
		boolean nowBrewing = be.brewTime > 0;
		if (nowBrewing != be.brewingClient) {
			be.brewingClient = nowBrewing;
			dirty = true;
		}

		int color = be.computeWaterColor(world);
		if (color != be.waterColor) {
			be.waterColor = color;
			dirty = true;
		}

		if (dirty) be.sync();
	}

	/**
	 * Shows the colour of the potion the brew would produce: bottle slots are checked in order 0,
	 * 1, 2 and the first one with a recipe decides; if none, a plain water potion with the current
	 * ingredient is tried; otherwise, and whenever nothing is brewing, the default blue is used.
	 */
	private int computeWaterColor(class_1937 world) {
		if (brewTime <= 0) return DEFAULT_WATER_COLOR;
		class_1799 ingredient = inventory.get(INGREDIENT_SLOT);
		if (ingredient.method_7960()) return DEFAULT_WATER_COLOR;
		var registry = world.method_59547();
		for (int i = 0; i < BOTTLE_COUNT; i++) {
			class_1799 bottle = inventory.get(i);
			if (!bottle.method_7960() && registry.method_8072(bottle, ingredient)) {
				return brewColor(registry.method_8078(ingredient, bottle));
			}
		}
		// Builds a reference bottle with the same water contents that isWaterBottle checks for.
		class_1799 water = class_1844.method_57400(class_1802.field_8574, class_1847.field_8991);
		if (registry.method_8072(water, ingredient)) {
			return brewColor(registry.method_8078(ingredient, water));
		}
		return DEFAULT_WATER_COLOR;
	}

	/**
	 * Reads the potion contents component from the result, falling back to the default colour when
	 * it has none.
	 */
	private static int brewColor(class_1799 result) {
		class_1844 contents = result.method_57824(class_9334.field_49651);
		return contents != null ? contents.method_8064() : DEFAULT_WATER_COLOR;
	}

	/**
	 * The flip timer advances first, so the renderer reads an up-to-date animation state. The
	 * ember only depends on the fuel slot holding an item, not on the fuel counter; bubbles and
	 * boil sounds run only while the synced brewing flag is set.
	 */
	public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, AlambicBlockEntity be) {
		be.tickBookFlip();

		class_5819 random = world.field_9229;
		class_2350 facing = state.method_11654(AlambicBlock.FACING);

		// Fuel ember, floating inside the burner while a blaze powder is loaded
		if (!be.inventory.get(FUEL_SLOT).method_7960() && random.method_43048(EMBER_INTERVAL) == 0) {
			double[] ember = rotateToWorld(FUEL_X, FUEL_Z, facing);
			// Rises slowly, with 0.004 blocks per tick of upward speed and a random horizontal
			// offset of up to 0.09 blocks.
			world.method_8406(class_2398.field_27783,
					pos.method_10263() + ember[0] + (random.method_43058() - 0.5) * EMBER_SPREAD,
					pos.method_10264() + FUEL_Y,
					pos.method_10260() + ember[1] + (random.method_43058() - 0.5) * EMBER_SPREAD,
					0, 0.004, 0);
		}

		if (!be.brewingClient) return;

		double[] local = rotateToWorld(DOME_X, DOME_Z, facing);
		double cx = pos.method_10263() + local[0];
		double cz = pos.method_10260() + local[1];
		double baseY = pos.method_10264() + BUBBLE_Y;

		// Bubbles rising inside the dome
		if (random.method_43048(BUBBLE_INTERVAL) == 0) {
			world.method_8406(class_2398.field_11241,
					cx + (random.method_43058() - 0.5) * BUBBLE_SPREAD,
					baseY + random.method_43058() * 0.1,
					cz + (random.method_43058() - 0.5) * BUBBLE_SPREAD,
					0, 0.02, 0);
		}
		// Sporadic boil
		if (random.method_43048(BOIL_SOUND_INTERVAL) == 0) {
			world.method_8486(cx, baseY, cz, class_3417.field_15161,
					class_3419.field_15245, 0.4f, 0.8f + random.method_43057() * 0.3f, false);
		}
	}

	// Block-local (north frame, 0..1) -> world-relative offsets (facing-carried axis)
	private static double[] rotateToWorld(double x, double z, class_2350 facing) {
		int turns = switch (facing) {
			case field_11034 -> 3;
			case field_11035 -> 2;
			case field_11039 -> 1;
			default -> 0;
		};
		for (int i = 0; i < turns; i++) {
			double nx = z;
			double nz = 1 - x;
			x = nx;
			z = nz;
		}
		return new double[] { x, z };
	}

	/**
	 * Book hits are handled before checking the held stack, so a click with anything in hand turns
	 * pages. A water bottle outside the potion area refills the water, while on the potion area it
	 * is placed as a bottle. Other stacks go to the deposit method for their zone, each of which
	 * either succeeds or returns the same result as an empty hand.
	 */
	public class_9062 useWithItem(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
			class_1657 player, class_1268 hand, class_3965 hit) {
		Zone zone = zoneAt(pos, state, hit);
		if (zone == Zone.BOOK) {
			handleBookClick(world, state, pos, hit);
			return class_9062.field_47728;
		}
		if (stack.method_7960()) return class_9062.field_47731;
		if (zone != Zone.POTIONS && isWaterBottle(stack)) {
			return fillWater(stack, world, pos, player);
		}
		return switch (zone) {
			case POTIONS -> depositBottle(stack, bottleIndexAt(pos, state, hit), world, pos);
			case INGREDIENT -> depositIngredient(stack, world, pos, player);
			case FUEL -> depositFuel(stack, world, pos, player);
			case BOOK -> class_9062.field_47731;
		};
	}

	/**
	 * A hold starts again when a different player interacts or more than HOLD_GAP_TICKS pass since
	 * the last interaction; otherwise it continues, and from HOLD_DUMP_TICKS after its start every
	 * call returns true.
	 */
	private boolean shouldDumpAll(class_1937 world, class_1657 player) {
		long now = world.method_8510();
		if (!player.method_5667().equals(holdPlayer) || now - lastInteractTick > HOLD_GAP_TICKS) {
			holdStartTick = now;
			holdPlayer = player.method_5667();
		}
		lastInteractTick = now;
		return now - holdStartTick >= HOLD_DUMP_TICKS;
	}

	/**
	 * Any fill tops the charges up to WATER_MAX, so refilling from 2 still uses a whole bottle.
	 * The client changes nothing but reports success, so both sides agree the use was handled.
	 */
	private class_9062 fillWater(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player) {
		if (waterCharges >= WATER_MAX) return class_9062.field_47731;
		if (!world.field_9236) {
			waterCharges = WATER_MAX;
			stack.method_7934(1);
			player.method_31548().method_7398(new class_1799(class_1802.field_8469));
			world.method_8396(null, pos, class_3417.field_14826, class_3419.field_15245, 0.9f,
					world.method_8409().method_43057() * 0.2f + 0.9f);
			sync();
		}
		return class_9062.field_47728;
	}

	/**
	 * Places exactly one item from the held stack, and only into the bottle slot under the cursor
	 * when that slot is empty.
	 */
	private class_9062 depositBottle(class_1799 stack, int slot, class_1937 world, class_2338 pos) {
		if (!isBottle(stack) || slot < 0 || !inventory.get(slot).method_7960()) return class_9062.field_47731;
		if (!world.field_9236) {
			inventory.set(slot, stack.method_7971(1));
			playDropSound(world, pos);
			sync();
		}
		return class_9062.field_47728;
	}

	/**
	 * Allows stacking only onto an equal item with equal components below its max count.
	 * lastDepositTick is set here so useEmptyHand will not hand the item straight back.
	 */
	private class_9062 depositIngredient(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player) {
		if (!world.method_59547().method_8077(stack)) return class_9062.field_47731;
		class_1799 slot = inventory.get(INGREDIENT_SLOT);
		boolean canPlace = slot.method_7960()
				|| (class_1799.method_31577(slot, stack) && slot.method_7947() < slot.method_7914());
		if (!canPlace) return class_9062.field_47731;
		if (!world.field_9236) {
			depositLoop(stack, INGREDIENT_SLOT, shouldDumpAll(world, player) ? DUMP_MAX : 1);
			lastDepositTick = world.method_8510();
			playDropSound(world, pos);
			sync();
		}
		return class_9062.field_47728;
	}

	/**
	 * Same flow as depositIngredient, but only the fuel item is accepted.
	 */
	private class_9062 depositFuel(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player) {
		if (!stack.method_31574(class_1802.field_8183)) return class_9062.field_47731;
		class_1799 slot = inventory.get(FUEL_SLOT);
		boolean canPlace = slot.method_7960()
				|| (slot.method_31574(class_1802.field_8183) && slot.method_7947() < slot.method_7914());
		if (!canPlace) return class_9062.field_47731;
		if (!world.field_9236) {
			depositLoop(stack, FUEL_SLOT, shouldDumpAll(world, player) ? DUMP_MAX : 1);
			lastDepositTick = world.method_8510();
			playDropSound(world, pos);
			sync();
		}
		return class_9062.field_47728;
	}

	/**
	 * Moves one item per pass until max is reached, the held stack empties, or the slot is full or
	 * holds something else. After moving an item into an empty slot, the local reference is read
	 * again because that slot now holds a new stack. Example: a slot at 60 of 64 with 10 held and
	 * max 64 moves 4 items, then stops.
	 */
	private void depositLoop(class_1799 held, int slotIndex, int max) {
		class_1799 slot = inventory.get(slotIndex);
		for (int i = 0; i < max && !held.method_7960(); i++) {
			if (slot.method_7960()) {
				inventory.set(slotIndex, held.method_7971(1));
				slot = inventory.get(slotIndex);
			} else if (class_1799.method_31577(slot, held) && slot.method_7947() < slot.method_7914()) {
				slot.method_7933(1);
				held.method_7934(1);
			} else {
				return;
			}
		}
	}

	/**
	 * Takes back the whole stack from the slot under the cursor. An empty slot, or any retrieval
	 * within RETRIEVE_LOCKOUT_TICKS of an ingredient or fuel deposit, is declined whatever the
	 * zone. The client reports success without changing anything, and the server copies the stack,
	 * empties the slot and gives the copy to the player.
	 */
	public class_1269 useEmptyHand(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		Zone zone = zoneAt(pos, state, hit);
		if (zone == Zone.BOOK) {
			handleBookClick(world, state, pos, hit);
			return class_1269.field_5812;
		}
		int slot = switch (zone) {
			case POTIONS -> bottleIndexAt(pos, state, hit);
			case INGREDIENT -> inventory.get(INGREDIENT_SLOT).method_7960() ? -1 : INGREDIENT_SLOT;
			case FUEL -> inventory.get(FUEL_SLOT).method_7960() ? -1 : FUEL_SLOT;
			case BOOK -> -1;
		};
		if (slot >= 0 && inventory.get(slot).method_7960()) return class_1269.field_5811;
		if (slot < 0) return class_1269.field_5811;
		// Protect a just-deposited held item from being snapped straight back out
		if (lastDepositTick != Long.MIN_VALUE && world.method_8510() - lastDepositTick < RETRIEVE_LOCKOUT_TICKS) {
			return class_1269.field_5811;
		}
		if (world.field_9236) return class_1269.field_5812;

		class_1799 taken = inventory.get(slot).method_7972();
		inventory.set(slot, class_1799.field_8037);
		player.method_31548().method_7398(taken);
		playDropSound(world, pos);
		sync();
		return class_1269.field_5812;
	}

	/**
	 * Needs a non-empty ingredient the registry accepts and at least one bottle slot with a recipe
	 * for it; empty bottle slots are checked against the registry too.
	 */
	private boolean canBrew(class_1937 world) {
		class_1799 ingredient = inventory.get(INGREDIENT_SLOT);
		if (ingredient.method_7960()) return false;
		var registry = world.method_59547();
		if (!registry.method_8077(ingredient)) return false;
		for (int i = 0; i < BOTTLE_COUNT; i++) {
			if (registry.method_8072(inventory.get(i), ingredient)) return true;
		}
		return false;
	}

	/**
	 * Replaces every bottle slot with the registry's output for that slot, then uses one
	 * ingredient and one water charge, never dropping below zero. The water check happens in
	 * serverTick when a brew starts, not here.
	 */
	private void craft(class_1937 world) {
		class_1799 ingredient = inventory.get(INGREDIENT_SLOT);
		var registry = world.method_59547();
		for (int i = 0; i < BOTTLE_COUNT; i++) {
			inventory.set(i, registry.method_8078(ingredient, inventory.get(i)));
		}
		ingredient.method_7934(1);
		waterCharges = Math.max(0, waterCharges - 1);
		brewingItem = null;
		world.method_8396(null, field_11867, class_3417.field_14978, class_3419.field_15245, 1.0f,
				world.method_8409().method_43057() * 0.2f + 0.9f);
	}

	/**
	 * Example: a hit 10 px along X and 0.1 blocks above the base is outside the book box and
	 * potion area and below BODY_SPLIT_Y, so it is FUEL. The height split is in blocks, unlike the
	 * pixel bounds.
	 */
	private Zone zoneAt(class_2338 pos, class_2680 state, class_3965 hit) {
		double[] ln = localNorth(pos, state, hit);
		if (inBookBox(ln)) return Zone.BOOK;
		if (ln[0] < POTIONS_MAX_X) return Zone.POTIONS;
		double hy = hit.method_17784().field_1351 - pos.method_10264();
		return hy >= BODY_SPLIT_Y ? Zone.INGREDIENT : Zone.FUEL;
	}

	/**
	 * Takes the pixel triple from localNorth and checks all three axes.
	 */
	private static boolean inBookBox(double[] localNorthPx) {
		return localNorthPx[0] >= BOOK_MIN_X && localNorthPx[0] <= BOOK_MAX_X
				&& localNorthPx[1] >= BOOK_MIN_Y && localNorthPx[1] <= BOOK_MAX_Y
				&& localNorthPx[2] >= BOOK_MIN_Z && localNorthPx[2] <= BOOK_MAX_Z;
	}

	/**
	 * PREV, NEXT and HOME change the page directly. Otherwise a table-of-contents row jumps to its
	 * section, an index row jumps to its recipe, and the base icon on a recipe page jumps to the
	 * recipe that makes its input. The target is clamped to the page range: PREV on page 0 gives
	 * -1, which becomes 0, so nothing changes and no sound plays. With no pages the clamp also
	 * gives 0.
	 */
	private void handleBookClick(class_1937 world, class_2680 state, class_2338 pos, class_3965 hit) {
		if (world.field_9236) return; // server only, the result is synced
		double[] ln = localNorth(pos, state, hit);
		double lx = ln[0];
		double lz = ln[2];
		var registry = world.method_59547();
		var pages = AlambicRecipeBook.pages(registry);
		int target = bookPage;
		var button = AlambicBookLayout.buttonAt(lx, lz);
		if (button == AlambicBookLayout.Button.PREV) {
			target = bookPage - 1;
		} else if (button == AlambicBookLayout.Button.NEXT) {
			target = bookPage + 1;
		} else if (button == AlambicBookLayout.Button.HOME) {
			target = 0;
		} else if (bookPage >= 0 && bookPage < pages.size()) {
			var current = pages.get(bookPage);
			if (current.type() == AlambicRecipeBook.PageType.TOC) {
				int row = AlambicBookLayout.rowAt(lx, lz);
				var sections = AlambicRecipeBook.sectionsPresent(registry);
				if (row >= 0 && row < sections.size()) {
					int found = AlambicRecipeBook.firstPageOfSection(pages, sections.get(row));
					if (found >= 0) target = found;
				}
			} else if (current.type() == AlambicRecipeBook.PageType.INDEX) {
				int row = AlambicBookLayout.rowAt(lx, lz);
				var entries = current.indexEntries();
				if (row >= 0 && row < entries.size()) {
					int found = AlambicRecipeBook.recipePageOf(pages, entries.get(row).key());
					if (found >= 0) target = found;
				}
			} else if (current.type() == AlambicRecipeBook.PageType.RECIPE
					&& AlambicBookLayout.inBox(AlambicBookLayout.RECIPE_BASE_ICON, lx, lz)) {
				int found = AlambicRecipeBook.recipePageOfStack(pages, current.recipe().input());
				if (found >= 0) target = found;
			}
		}
		target = Math.max(0, Math.min(pages.size() - 1, target));
		if (target != bookPage) {
			bookPage = target;
			world.method_8396(null, pos, class_3417.field_17481, class_3419.field_15245, 0.7f,
					world.method_8409().method_43057() * 0.2f + 0.9f);
			sync();
		}
	}

	/**
	 * Only called for POTIONS hits, where X is below POTIONS_MAX_X; example: 3 px gives slot 1.
	 */
	private int bottleIndexAt(class_2338 pos, class_2680 state, class_3965 hit) {
		double lx = localNorthX(pos, state, hit);
		if (lx < BOTTLE_SPLIT_X_1) return 0;
		return lx < BOTTLE_SPLIT_X_2 ? 1 : 2;
	}

	private double localNorthX(class_2338 pos, class_2680 state, class_3965 hit) {
		return localNorth(pos, state, hit)[0];
	}

	// World hit -> block-local 16px units relative to the NORTH-facing frame (block unrotated)
	private double[] localNorth(class_2338 pos, class_2680 state, class_3965 hit) {
		class_2350 facing = state.method_11654(AlambicBlock.FACING);
		double fx = hit.method_17784().field_1352 - pos.method_10263();
		double fy = hit.method_17784().field_1351 - pos.method_10264();
		double fz = hit.method_17784().field_1350 - pos.method_10260();
		double[] xz = toNorth(fx, fz, facing);
		return new double[] { xz[0] * 16.0, fy * 16.0, xz[1] * 16.0 };
	}

	// Inverse of rotateToWorld: world frame -> north frame
	private static double[] toNorth(double x, double z, class_2350 facing) {
		int turns = switch (facing) {
			case field_11034 -> 1;
			case field_11035 -> 2;
			case field_11039 -> 3;
			default -> 0;
		};
		for (int i = 0; i < turns; i++) {
			double nx = z;
			double nz = 1 - x;
			x = nx;
			z = nz;
		}
		return new double[] { x, z };
	}

	/**
	 * Four items count as bottles for the potion slots, including both kinds of potion checked
	 * elsewhere.
	 */
	private static boolean isBottle(class_1799 stack) {
		return stack.method_31574(class_1802.field_8574) || stack.method_31574(class_1802.field_8436)
				|| stack.method_31574(class_1802.field_8150) || stack.method_31574(class_1802.field_8469);
	}

	/**
	 * Needs the potion item with water contents; a missing contents component counts as not water.
	 */
	private static boolean isWaterBottle(class_1799 stack) {
		if (!stack.method_31574(class_1802.field_8574)) return false;
		class_1844 contents = stack.method_57824(class_9334.field_49651);
		return contents != null && contents.method_57401(class_1847.field_8991);
	}

	/**
	 * Pitch varies randomly between 0.9 and 1.1, like the other sounds here.
	 */
	private void playDropSound(class_1937 world, class_2338 pos) {
		world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4f,
				world.method_8409().method_43057() * 0.2f + 0.9f);
	}

	/**
	 * Spawns each non-empty stack at the block, then clears the inventory so those stacks cannot
	 * be dropped again.
	 */
	public void dropContents(class_1937 world, class_2338 pos) {
		for (int i = 0; i < inventory.size(); i++) {
			class_1799 stack = inventory.get(i);
			if (!stack.method_7960()) {
				class_2248.method_9577(world, pos, stack);
			}
		}
		inventory.clear();
	}

	/**
	 * Marks the entity changed and, on the server only, notifies the world of a block update so
	 * clients receive the update packet; clients calling this only mark themselves changed.
	 */
	private void sync() {
		method_5431();
		if (field_11863 != null && !field_11863.field_9236) {
			field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
		}
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11007(nbt, registryLookup);
		class_1262.method_5426(nbt, inventory, registryLookup);
		nbt.method_10569("BrewTime", brewTime);
		nbt.method_10569("Fuel", fuel);
		nbt.method_10569("Water", waterCharges);
		nbt.method_10569("WaterColor", waterColor);
		nbt.method_10556("Brewing", brewingClient);
		nbt.method_10569("BookPage", bookPage);
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11014(nbt, registryLookup);
		inventory.clear();
		class_1262.method_5429(nbt, inventory, registryLookup);
		brewTime = nbt.method_10550("BrewTime");
		fuel = nbt.method_10550("Fuel");
		waterCharges = nbt.method_10550("Water");
		waterColor = nbt.method_10545("WaterColor") ? nbt.method_10550("WaterColor") : DEFAULT_WATER_COLOR;
		brewingClient = nbt.method_10577("Brewing");
		bookPage = nbt.method_10550("BookPage");
	}

	@Nullable
	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}

	@Override
	public class_2487 method_16887(class_7225.class_7874 registryLookup) {
		return method_38244(registryLookup);
	}

	public class_1799 getStack(int slot) {
		return inventory.get(slot);
	}

	public boolean isBrewing() {
		return brewingClient;
	}

	/**
	 * Gives 0, 1/3, 2/3 or 1 for the renderer.
	 */
	public float getWaterFraction() {
		return waterCharges / (float) WATER_MAX;
	}

	public int getWaterColor() {
		return waterColor;
	}

	public int getBookPage() {
		return bookPage;
	}

	// Client-only: detects bookPage changes and runs the one-shot flip timer. Called
	// each clientTick before anything reads the animation state
	private void tickBookFlip() {
		if (flipTimer > 0) {
			flipTimer--;
			if (flipTimer == 0) shownPage = bookPage;
		} else if (shownPage != bookPage) {
			flipDir = bookPage > shownPage ? 1 : -1;
			flipTimer = FLIP_TICKS;
		}
	}

	public int getShownPage() {
		return shownPage;
	}

	public boolean isFlipping() {
		return flipTimer > 0;
	}

	public int getFlipDir() {
		return flipDir;
	}

	// 0 -> 1 over the animation, animating from shownPage to bookPage
	public float getFlipProgress(float tickDelta) {
		if (flipTimer <= 0) return 0f;
		return Math.min(1f, (FLIP_TICKS - flipTimer + tickDelta) / FLIP_TICKS);
	}
}
