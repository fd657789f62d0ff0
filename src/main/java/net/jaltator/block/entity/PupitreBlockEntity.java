package net.jaltator.block.entity;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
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
import net.minecraft.class_7225;
import net.minecraft.class_9062;
import net.jaltator.block.PupitreBlock;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;
import net.jaltator.util.XpUtil;

import org.jetbrains.annotations.Nullable;

/**
 * State of the reading desk: a book placed on it.
 *
 * Crafting logic on the desk:
 * <ul>
 *   <li>Book + empty desk → places the book.</li>
 *   <li>Empty hand + plain book on the desk (not sneaking) → crafts the knowledge book
 *       for {@link #COST_XP} experience points (free for creative players).</li>
 *   <li>Empty hand otherwise (sneaking, or any other book) → picks up the book.</li>
 * </ul>
 */
public class PupitreBlockEntity extends class_2586 {
    /** Experience-point cost of crafting the tome. */
    public static final int COST_XP = XpUtil.xpForLevel(2);

    /** Book on the desk (EMPTY if none). */
    private class_1799 book = class_1799.field_8037;

    public PupitreBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.PUPITRE, pos, state);
    }

    /** Right click with a book in hand: deposits it if the desk is empty. */
    public class_9062 useWithItem(class_1799 stack, class_1937 world, class_2338 pos) {
        // Only accepted books are taken, and only onto an empty desk. One item is removed from the
        // held stack.
        if (isBook(stack) && book.method_7960()) {
            if (!world.field_9236) {
                book = stack.method_7971(1);
                world.method_8396(null, pos, class_3417.field_17482, class_3419.field_15245, 0.8f, 1.0f);
                sync();
            }
            // Both sides return the same result. Only the server changes the desk.
            return class_9062.field_47728;
        }
        return class_9062.field_47731;
    }

    /** Right click with an empty hand: crafts (not sneaking) or picks up (sneaking). */
    public class_1269 useEmptyHand(class_1937 world, class_2338 pos, class_1657 player) {
        if (book.method_7960()) return class_1269.field_5811; // nothing on the desk

        // Only the plain book crafts. Sneaking, or any other accepted book including the tome
        // itself, sends the book back to the player.
        boolean craft = book.method_31574(class_1802.field_8529) && !player.method_5715();
        if (!craft) return retrieve(world, pos, player);

        if (!world.field_9236) completeCraft(world, pos, player);
        return class_1269.field_5812;
    }

    /** Craft the tome if the player can afford it (free in creative), otherwise sound "denied". */
    private void completeCraft(class_1937 world, class_2338 pos, class_1657 player) {
        // Creative players skip both the check and the payment. The denied branch leaves the book
        // and the player's experience unchanged.
        if (!player.method_7337() && XpUtil.playerXp(player) < COST_XP) {
            world.method_8396(null, pos, class_3417.field_14624.comp_349(),
                    class_3419.field_15245, 0.6f, 0.7f);
            return;
        }
        if (!player.method_7337()) XpUtil.removeXp(player, COST_XP);

        // The book is cleared before the tome drops, so the plain book is consumed by the craft.
        this.book = class_1799.field_8037;
        class_2248.method_9577(world, pos, new class_1799(ModItems.LIVRE_SAVOIR));
        world.method_8396(null, pos, class_3417.field_15119, class_3419.field_15245, 0.9f, 1.1f);
        if (world instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11215,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    30, 0.3, 0.3, 0.3, 0.15);
        }
        sync();
    }

    /** Picks up the book into the player's inventory (dropped if it is full). */
    private class_1269 retrieve(class_1937 world, class_2338 pos, class_1657 player) {
        if (!world.field_9236) {
            // A copy is handed over before the field is cleared, so the player's stack never
            // shares the desk's stack.
            player.method_31548().method_7398(book.method_7972());
            this.book = class_1799.field_8037;
            world.method_8396(null, pos, class_3417.field_17482, class_3419.field_15245, 0.6f, 0.7f);
            sync();
        }
        return class_1269.field_5812;
    }

    private static boolean isBook(class_1799 stack) {
        return stack.method_31574(class_1802.field_8529)
                || stack.method_31574(class_1802.field_8674)
                || stack.method_31574(class_1802.field_8360)
                || stack.method_31574(class_1802.field_8598)
                || stack.method_31574(ModItems.LIVRE_SAVOIR);
    }

    /** Book displayed on the desk (EMPTY if none), for the rendering. */
    public class_1799 getBook() {
        return book;
    }

    /** Drops the book. */
    public void dropContents(class_1937 world, class_2338 pos) {
        if (!book.method_7960()) {
            class_2248.method_9577(world, pos, book);
            book = class_1799.field_8037;
        }
    }

    /** Resynchronizes the client (rendering) and the comparator. */
    private void sync() {
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            class_2680 st = this.method_11010();
            boolean has = !book.method_7960();
            // The block state is changed only when the property exists and differs from the book's
            // presence, which avoids a redundant block update.
            if (st.method_28498(PupitreBlock.HAS_BOOK)
                    && st.method_11654(PupitreBlock.HAS_BOOK) != has) {
                this.field_11863.method_8652(this.field_11867, st.method_11657(PupitreBlock.HAS_BOOK, has), 3);
            }
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        // No key is written for an empty desk.
        if (!book.method_7960()) {
            nbt.method_10566("Book", book.method_57358(registryLookup));
        }
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // A missing or unreadable entry becomes EMPTY.
        this.book = nbt.method_10545("Book")
                ? class_1799.method_57360(registryLookup, nbt.method_10562("Book")).orElse(class_1799.field_8037)
                : class_1799.field_8037;
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return this.method_38244(registryLookup);
    }
}
