/*
 * Defines a block with FACING and OPEN backed by a CoffreEnderBlockEntity, which receives both use
 * actions and the tick chosen by world.field_9236. Its outline follows the coffre's: a full cube
 * while closed and, while open, five boxes in 0..16 pixels turned by CoffreLayout.rotate and
 * recomputed on each call. method_9539 gives a fixed key string for every state.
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
import net.jaltator.block.entity.CoffreEnderBlockEntity;
import net.jaltator.block.entity.CoffreLayout;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class CoffreEnderBlock extends class_2237 {

    public static final MapCodec<CoffreEnderBlock> CODEC = method_54094(CoffreEnderBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2746 OPEN = class_2741.field_12537;

    public CoffreEnderBlock(class_4970.class_2251 settings) {
        super(settings);
        // New blocks start closed, so the full cube is their outline until OPEN is set true.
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
        // FACING and OPEN must both be registered for the constructor's default state to set them.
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

    @Override
    public String method_9539() {
        // The same fixed string is returned whatever the state.
        return "block.minecraft.ender_chest";
    }

    // Mêmes boîtes que le coffre : pixels 0..16, minX, minY, minZ, maxX, maxY, maxZ,
    // tournées via {@link CoffreLayout#rotate}.
    private static final float[] GRID_SLAB = {1f, 8.5f, 2.0f, 15f, 9.6f, 11f};
    /**
     * Holds the same numbers as CoffreBlock's array of the same name; editing one class's boxes
     * does not change the other's.
     */
    private static final float[] LID_OPEN_BOX = {0f, 9f, 11f, 16f, 16f, 16f};
    /**
     * Top runs from 16 to 22 pixels, 1.0 to 1.375 in block units, so this box sits above the
     * block's space.
     */
    private static final float[] LID_POKE_BOX = {0f, 16f, 11f, 16f, 22f, 16f};

    /** Ouvert : grille, couvercle et boutons. Fermé : cube plein. */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Closed returns the cube before FACING is read, so facing has no effect on a closed
        // block.
        if (!state.method_11654(OPEN)) return class_259.method_1077();
        class_2350 facing = state.method_11654(FACING);
        // Two of the five boxes come from CoffreLayout, so changes there alter this outline too.
        return class_259.method_17786(
                boxShape(GRID_SLAB, facing),
                boxShape(LID_OPEN_BOX, facing),
                boxShape(LID_POKE_BOX, facing),
                boxShape(CoffreLayout.BUTTON_TRI_BOX, facing),
                boxShape(CoffreLayout.BUTTON_SWAP_BOX, facing));
    }

    private static class_265 boxShape(float[] px, class_2350 facing) {
        // Only the X and Z pairs (indices 0, 2 and 3, 5) are turned; Y comes from indices 1 and 4
        // as written.
        double[] a = CoffreLayout.rotate(px[0] / 16.0, px[2] / 16.0, facing);
        double[] b = CoffreLayout.rotate(px[3] / 16.0, px[5] / 16.0, facing);
        // Sorting with min/max undoes corners that a turn swapped; for LID_OPEN_BOX, Y gives 9/16
        // = 0.5625 to 1.0.
        return class_259.method_31943(
                Math.min(a[0], b[0]), px[1] / 16.0, Math.min(a[1], b[1]),
                Math.max(a[0], b[0]), px[4] / 16.0, Math.max(a[1], b[1]));
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CoffreEnderBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world, class_2680 state, class_2591<T> type) {
        // When field_9236 is true this uses clientTick, and serverTick otherwise.
        return method_31618(type, ModBlockEntities.COFFRE_ENDER,
                world.field_9236
                        ? (level, blockPos, blockState, blockEntity) -> CoffreEnderBlockEntity.clientTick(
                                level, blockPos, blockState, blockEntity)
                        : (level, blockPos, blockState, blockEntity) -> CoffreEnderBlockEntity.serverTick(
                                level, blockPos, blockState, blockEntity));
    }

    @Override
    protected class_9062 method_55765(
            class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // Any other entity at pos, or none, falls through with field_47731.
        if (world.method_8321(pos) instanceof CoffreEnderBlockEntity ender) {
            return ender.useWithItem(stack, state, world, pos, player, hand, hit);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The empty-hand path mirrors the item path, with field_5811 as its fallback.
        if (world.method_8321(pos) instanceof CoffreEnderBlockEntity ender) {
            return ender.useEmptyHand(state, world, pos, player, hit);
        }
        return class_1269.field_5811;
    }

}
