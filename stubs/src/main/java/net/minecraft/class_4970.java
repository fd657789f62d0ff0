package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * Stand-in for Minecraft's AbstractBlock (class_4970): a block's settings and its overridable (protected) hooks
 * with their plain default behaviour. The world and launcher reach the hooks through {@link class_2680}'s
 * public forwarders.
 */
public abstract class class_4970 {
    /** The settings this block was made with. */
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** The settings this block was made with (strength, tool, sounds, light, opacity). */
    public class_2251 getSettings() {
        return settings;
    }

    /** createCodec: a codec for a block type, making the block from default settings with {@code factory}. */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
    }

    /** getCodec */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** getOutlineShape: a full cube by default. */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** getCollisionShape: the outline by default. */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return method_9530(state, world, pos, context);
    }

    /**
     * onStateReplaced: when the block itself changes, the block entity at {@code pos} (if any) is removed.
     */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (this instanceof class_2343 && !state.method_27852(newState.method_26204())) {
            world.method_8544(pos);
        }
    }

    /** onUseWithItem: by default the use passes on to the empty-hand use (field_47731). */
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    /** onUse: by default nothing happens (PASS). */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** getRenderType: the block model by default. */
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** hasComparatorOutput */
    protected boolean method_9498(class_2680 state) {
        return false;
    }

    /** getComparatorOutput */
    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        return 0;
    }

    /**
     * Stand-in for AbstractBlock.Settings (class_2251): what a block is made with. A builder: each call
     * records its value and returns the same settings.
     */
    public static class class_2251 {
        private boolean toolRequired;
        private boolean opaque = true;
        private ToIntFunction<class_2680> luminance = state -> 0;
        /** Extra state properties for the stand-in's own vanilla blocks (see {@link class_2246}). */
        List<class_2769<?>> vanillaProperties = List.of();

        protected class_2251() {}

        /** create: default settings (opaque, no tool needed, no light). */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** strength: the same value for hardness and blast resistance. */
        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        /** strength: hardness and blast resistance; the stand-in has no mining time nor explosions to use them. */
        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        /** requiresTool: drops only when mined with the right tool. */
        public class_2251 method_29292() {
            this.toolRequired = true;
            return this;
        }

        /** sounds: the stand-in plays no step or break sounds. */
        public class_2251 method_9626(class_2498 group) {
            return this;
        }

        /** nonOpaque: light and sight pass through; the block is not a solid full block. */
        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        /** luminance: the light level of each state. */
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        /** Adds state properties (used only by the stand-in's vanilla block table). */
        class_2251 vanillaProperties(class_2769<?>... props) {
            this.vanillaProperties = List.of(props);
            return this;
        }

        public boolean toolRequired() {
            return toolRequired;
        }

        public boolean opaque() {
            return opaque;
        }

        public int luminance(class_2680 state) {
            return luminance.applyAsInt(state);
        }

    }
}
