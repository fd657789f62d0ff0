/*
 * Defines a lectern-style block with a horizontal facing, a HAS_BOOK flag, a fixed outline and
 * model rendering. Item use, empty-hand use and drops on removal all go to the PupitreBlockEntity
 * found at the position. Item use passes that entity only the stack, world and position. No ticker
 * is defined here.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;
import net.jaltator.block.entity.PupitreBlockEntity;

import org.jetbrains.annotations.Nullable;

public class PupitreBlock extends class_2237 {
    public static final MapCodec<PupitreBlock> CODEC = method_54094(PupitreBlock::new);

    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2746 HAS_BOOK = class_2741.field_17393;

    /**
     * Pixel units: a 16 x 4 x 16 base plate under a post spanning x and z 4..12 up to y 15. The
     * same shape serves every facing.
     */
    private static final class_265 SHAPE = class_259.method_1084(
            class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 4.0, 16.0),
            class_2248.method_9541(4.0, 4.0, 4.0, 12.0, 15.0, 12.0)
    );

    public PupitreBlock(class_4970.class_2251 settings) {
        super(settings);
        // Starts north with no book. Placement only sets FACING, so a freshly placed block always
        // has HAS_BOOK false.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043).method_11657(HAS_BOOK, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public String method_9539() {
        // Reuses the game's existing lectern translation key.
        return "block.minecraft.lectern";
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, HAS_BOOK);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Faces opposite to the placer's horizontal direction.
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PupitreBlockEntity(pos, state);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.method_8321(pos) instanceof PupitreBlockEntity pupitre) {
            return pupitre.useWithItem(stack, world, pos);
        }
        // With no PupitreBlockEntity at pos, the pass result leaves the interaction to default
        // handling.
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof PupitreBlockEntity pupitre) {
            return pupitre.useEmptyHand(world, pos, player);
        }
        // Same fallback for an empty hand.
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to another block drops contents; flipping HAS_BOOK or FACING keeps the
        // same block and skips both the drop and super.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof PupitreBlockEntity pupitre) {
                // Dropped before super runs, while the entity is still found at pos.
                pupitre.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
