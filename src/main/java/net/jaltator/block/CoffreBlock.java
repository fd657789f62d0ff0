/*
 * Defines a block with FACING and OPEN whose CoffreBlockEntity holds the contents and handles
 * ticking and both use actions. While OPEN is false the outline is a plain cube. While it is true,
 * the outline is rebuilt on each call from five pixel boxes, three local and two from
 * CoffreLayout, each turned by CoffreLayout.rotate for the current facing. Replacement by a
 * different block drops the entity's contents, and method_9572 reports a number computed from the
 * same entity.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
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
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;
import net.jaltator.block.entity.CoffreBlockEntity;
import net.jaltator.block.entity.CoffreLayout;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class CoffreBlock extends class_2237 {

    public static final MapCodec<CoffreBlock> CODEC = method_54094(CoffreBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2746 OPEN = class_2741.field_12537;

    public CoffreBlock(class_4970.class_2251 settings) {
        super(settings);
        // New blocks start with OPEN false, so their outline is the full cube until OPEN becomes
        // true.
        this.method_9590(this.method_9595().method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(OPEN, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties have to be registered here before the default state and the placement
        // state can set them.
        builder.method_11667(FACING, OPEN);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    // Boîtes en pixels 0..16 : minX, minY, minZ, maxX, maxY, maxZ,
    // tournées via {@link CoffreLayout#rotate}.
    private static final float[] GRID_SLAB = {1f, 8.5f, 2.0f, 15f, 9.6f, 11f};
    /**
     * Covers the full 0..16 width and the last 5 pixels of depth, z 11 to 16, from y 9 up to the
     * block top.
     */
    private static final float[] LID_OPEN_BOX = {0f, 9f, 11f, 16f, 16f, 16f};
    /**
     * Runs from y 16 to 22, which in block units is 1.0 to 1.375, so it reaches above the block's
     * own space.
     */
    private static final float[] LID_POKE_BOX = {0f, 16f, 11f, 16f, 22f, 16f};

    /** Ouvert : grille, couvercle et boutons. Fermé : cube plein. */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Closed returns before FACING is read, so a closed coffre has the same cube whatever its
        // facing.
        if (!state.method_11654(OPEN)) return class_259.method_1077();
        class_2350 facing = state.method_11654(FACING);
        // Nothing is cached: all five boxes are recomputed from their arrays each time the outline
        // is asked for.
        return class_259.method_17786(
                boxShape(GRID_SLAB, facing),
                boxShape(LID_OPEN_BOX, facing),
                boxShape(LID_POKE_BOX, facing),
                boxShape(CoffreLayout.BUTTON_TRI_BOX, facing),
                boxShape(CoffreLayout.BUTTON_SWAP_BOX, facing));
    }

    private static class_265 boxShape(float[] px, class_2350 facing) {
        // Indices 0 and 2 hold the low X and Z, 3 and 5 the high X and Z; only those pairs go
        // through rotate, while 1 and 4 give the Y range unturned.
        double[] a = CoffreLayout.rotate(px[0] / 16.0, px[2] / 16.0, facing);
        double[] b = CoffreLayout.rotate(px[3] / 16.0, px[5] / 16.0, facing);
        // min/max re-sort each axis because a turned corner can land on the other side;
        // GRID_SLAB's Y becomes 8.5/16 = 0.53125 to 9.6/16 = 0.6.
        return class_259.method_31943(
                Math.min(a[0], b[0]), px[1] / 16.0, Math.min(a[1], b[1]),
                Math.max(a[0], b[0]), px[4] / 16.0, Math.max(a[1], b[1]));
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CoffreBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world, class_2680 state, class_2591<T> type) {
        // When field_9236 is true this uses clientTick, and serverTick otherwise.
        return method_31618(type, ModBlockEntities.COFFRE,
                world.field_9236
                        ? (level, blockPos, blockState, blockEntity) -> CoffreBlockEntity.clientTick(
                                level, blockPos, blockState, blockEntity)
                        : (level, blockPos, blockState, blockEntity) -> CoffreBlockEntity.serverTick(
                                level, blockPos, blockState, blockEntity));
    }

    @Override
    protected class_9062 method_55765(
            class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // Any other entity at pos, or none, falls through with field_47731.
        if (world.method_8321(pos) instanceof CoffreBlockEntity coffre) {
            return coffre.useWithItem(stack, state, world, pos, player, hand, hit);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof CoffreBlockEntity coffre) {
            return coffre.useEmptyHand(state, world, pos, player, hit);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // A new state of this same block, for example OPEN flipping, skips the drop and super, so
        // the contents stay put.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof CoffreBlockEntity coffre) {
                coffre.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    @Override
    protected boolean method_9498(class_2680 state) {
        return true;
    }

    @Override
    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        if (world.method_8321(pos) instanceof CoffreBlockEntity coffre) {
            // When no CoffreBlockEntity is at pos the result is 0; otherwise method_7618 derives
            // it from the entity itself.
            return class_1703.method_7618(coffre);
        }
        return 0;
    }
}
