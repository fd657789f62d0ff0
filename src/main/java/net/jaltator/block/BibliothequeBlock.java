/*
 * Defines a block that turns to face a direction and hands its work to a BibliothequeBlockEntity
 * at the same position. Uses with an item, uses with an empty hand, and dropping the contents when
 * the block is replaced all go to that entity. The block state holds only FACING, and everything
 * else lives in the entity. This class provides no ticker for the entity.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;
import net.jaltator.block.entity.BibliothequeBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Bibliothèque : quatre emplacements de livres, sans tick.
 */
public class BibliothequeBlock extends class_2237 {

    /**
     * Codec built from the one-argument properties constructor; method_53969 hands this same
     * instance back.
     */
    public static final MapCodec<BibliothequeBlock> CODEC = method_54094(BibliothequeBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;

    public BibliothequeBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state fixes FACING to class_2350.field_11043. FACING has to be registered in
        // method_9515 for this state, or the one built in method_9605, to carry it.
        method_9590(method_9595().method_11664()
                .method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Starts from method_9564() and sets FACING to the opposite (method_10153) of the
        // direction the placement context reports.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BibliothequeBlockEntity(pos, state);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // If pos holds another kind of entity or none, the use falls back to
        // class_9062.field_47731 instead of failing.
        if (world.method_8321(pos) instanceof BibliothequeBlockEntity be) {
            return be.useWithItem(stack, world, pos);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Same guard for an empty hand; the player is passed so the entity can act on them, and
        // with no matching entity the result is class_1269.field_5811.
        if (world.method_8321(pos) instanceof BibliothequeBlockEntity be) {
            return be.useEmptyHand(world, pos, player);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop only when the block itself is replaced, not on a change of its properties.
        if (!state.method_27852(newState.method_26204())) {
            // The lookup runs before super.method_9536, so dropContents still finds the entity at
            // pos.
            if (world.method_8321(pos) instanceof BibliothequeBlockEntity be) {
                be.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
