/*
 * Defines a block that turns to face a direction and is backed by a MeuleBlockEntity. The entity
 * gets the same ticker in every world, client and server alike. Uses made with an item in hand are
 * passed on to it. FACING is the only block-state property. Item use is the only interaction this
 * class routes to the entity, and useWithItem gets the stack, world, position, player and hand,
 * but not the state or the hit.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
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
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;
import net.jaltator.block.entity.MeuleBlockEntity;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Bloc de la meule : la roue tourne des deux côtés, l'usage est confié à l'entité.
 */
public class MeuleBlock extends class_2237 {

    /**
     * Codec from the properties constructor; method_53969 returns it.
     */
    public static final MapCodec<MeuleBlock> CODEC = method_54094(MeuleBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;

    public MeuleBlock(class_4970.class_2251 properties) {
        super(properties);
        // Default FACING is class_2350.field_11043; method_9515 registers it so this state can
        // hold it.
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
        // Placement sets FACING to the reverse (method_10153) of the context's direction.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MeuleBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // There is no field_9236 check, so the one static MeuleBlockEntity.tick runs on both
        // sides, paired with the expected type ModBlockEntities.MEULE.
        return method_31618(type, ModBlockEntities.MEULE,
                (w, pos, s, e) -> MeuleBlockEntity.tick(w, pos, s, e));
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // Without a MeuleBlockEntity at pos the use returns class_9062.field_47731.
        if (world.method_8321(pos) instanceof MeuleBlockEntity be) {
            return be.useWithItem(stack, world, pos, player, hand);
        }
        return class_9062.field_47731;
    }
}
