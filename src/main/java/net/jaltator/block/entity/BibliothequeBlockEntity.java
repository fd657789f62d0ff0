/*
 * Keeps up to four single books for a block, filling the lowest empty slot and taking from the
 * highest filled one, so the slots work like a stack. Only knowledge books add power, at a capped
 * rate; the other accepted books just take space. The two interaction methods change slots only on
 * the server and then call sync, which marks the entity changed and sends a block update, and the
 * client rebuilds its slots from the same NBT that the save method writes.
 */
package net.jaltator.block.entity;

import net.minecraft.class_1262;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * Bibliothèque container. Holds up to 4 books; each stored
 * {@link ModItems#LIVRE_SAVOIR} contributes power.
 */
public class BibliothequeBlockEntity extends class_2586 {

	public static final int SLOTS = 4;

	/** Power contributed per knowledge book. */
	public static final float POWER_PER_KNOWLEDGE = 0.5F;
	/** Maximum total contribution from the Bibliothèque. */
	public static final float MAX_POWER = 2.0F;

	/**
	 * Empty stacks mark free slots, and each filled slot holds exactly one item because insertion
	 * splits off a single item.
	 */
	private final class_2371<class_1799> books = class_2371.method_10213(SLOTS, class_1799.field_8037);

	public BibliothequeBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.BIBLIOTHEQUE, pos, state);
	}

	/** Insert a stored book (knowledge book or a vanilla book) into the first free slot. */
	public class_9062 useWithItem(class_1799 stack, class_1937 world, class_2338 pos) {
		// The knowledge book and four vanilla book items are the only items accepted; anything
		// else returns without touching the slots.
		if (!isStorableBook(stack)) {
			return class_9062.field_47731;
		}
		int slot = firstEmpty();
		if (slot < 0) {
			return class_9062.field_47731;
		}
		// The client returns the same success result without changing slots, so both sides agree
		// on the outcome while only the server changes state.
		if (!world.field_9236) {
			// Splitting one item shrinks the player's held stack by one and stores that single
			// item.
			books.set(slot, stack.method_7971(1));
			// The pitch varies randomly between 0.9 and 1.1.
			world.method_8396(null, pos, class_3417.field_17482, class_3419.field_15245, 0.8F,
					0.9F + world.method_8409().method_43057() * 0.2F);
			sync();
		}
		return class_9062.field_47728;
	}

	/** Extract the most recently inserted book with an empty hand. */
	public class_1269 useEmptyHand(class_1937 world, class_2338 pos, class_1657 player) {
		int slot = lastFilled();
		if (slot < 0) {
			return class_1269.field_5811;
		}
		if (!world.field_9236) {
			// A copy goes to the inventory before the slot is cleared, so the stored stack is not
			// shared with the player's inventory.
			player.method_31548().method_7398(books.get(slot).method_7972());
			books.set(slot, class_1799.field_8037);
			world.method_8396(null, pos, class_3417.field_17482, class_3419.field_15245, 0.7F, 0.7F);
			sync();
		}
		return class_1269.field_5812;
	}

	private int firstEmpty() {
		for (int i = 0; i < SLOTS; i++) {
			if (books.get(i).method_7960()) {
				return i;
			}
		}
		return -1;
	}

	private int lastFilled() {
		for (int i = SLOTS - 1; i >= 0; i--) {
			if (!books.get(i).method_7960()) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isStorableBook(class_1799 stack) {
		return stack.method_31574(ModItems.LIVRE_SAVOIR)
				|| stack.method_31574(class_1802.field_8529)
				|| stack.method_31574(class_1802.field_8598)
				|| stack.method_31574(class_1802.field_8674)
				|| stack.method_31574(class_1802.field_8360);
	}

	/** Power this Bibliothèque contributes (capped at {@link #MAX_POWER}). */
	public float getPowerContribution() {
		int knowledge = 0;
		for (class_1799 s : books) {
			if (s.method_31574(ModItems.LIVRE_SAVOIR)) {
				knowledge++;
			}
		}
		// Three knowledge books give 3 × 0.5 = 1.5, and a full four give 2.0, which equals
		// MAX_POWER, so the cap only binds if SLOTS or the rate grows.
		return Math.min(MAX_POWER, knowledge * POWER_PER_KNOWLEDGE);
	}

	/** Number of knowledge books stored. */
	public int getKnowledgeBookCount() {
		int n = 0;
		for (class_1799 s : books) {
			if (s.method_31574(ModItems.LIVRE_SAVOIR)) n++;
		}
		return n;
	}

	/**
	 * Consumes up to {@code want} knowledge books. Returns how many were removed.
	 */
	public int consumeKnowledgeBooks(int want) {
		int consumed = 0;
		// Scans from slot 0 and stops once want is reached; the freed slots are not compacted, so
		// firstEmpty later fills those gaps. A want of zero or less removes nothing and skips
		// sync.
		for (int i = 0; i < SLOTS && consumed < want; i++) {
			if (books.get(i).method_31574(ModItems.LIVRE_SAVOIR)) {
				books.set(i, class_1799.field_8037);
				consumed++;
			}
		}
		if (consumed > 0) {
			sync();
		}
		return consumed;
	}

	public int getBookCount() {
		int n = 0;
		for (class_1799 s : books) {
			if (!s.method_7960()) n++;
		}
		return n;
	}

	public class_1799 getStack(int slot) {
		return books.get(slot);
	}

	/**
	 * Drops all stored books into the world and clears the slots.
	 */
	public void dropContents(class_1937 world, class_2338 pos) {
		for (class_1799 s : books) {
			if (!s.method_7960()) {
				class_2248.method_9577(world, pos, s);
			}
		}
		books.clear();
	}

	private void sync() {
		method_5431();
		// The world is null until the entity is placed, and client worlds are skipped; flag 3 both
		// notifies neighbours and sends the change to clients.
		if (field_11863 != null && !field_11863.field_9236) {
			field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
		}
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11007(nbt, registryLookup);
		class_1262.method_5426(nbt, books, registryLookup);
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11014(nbt, registryLookup);
		// Slots are cleared first because the read fills only slots saved in the NBT, and empty
		// slots are not written, so stale books would otherwise remain.
		books.clear();
		class_1262.method_5429(nbt, books, registryLookup);
	}

	@Nullable
	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}

	@Override
	public class_2487 method_16887(class_7225.class_7874 registryLookup) {
		// The initial chunk data carries the full NBT, the same book list the save method writes,
		// so a newly loaded client sees every stored book.
		return method_38244(registryLookup);
	}
}
