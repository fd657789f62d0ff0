package net.minecraft;

import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's FallingBlock (class_2346): a block that can fall as a falling-block entity, with the
 * landing hooks the falling entity calls. (The stand-in world has no gravity ticks; the hooks are plain.)
 */
public abstract class class_2346 extends class_2248 {
    protected class_2346(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected abstract MapCodec<? extends class_2346> method_53969();

    /** configureFallingBlockEntity: adjusts the entity when it starts falling. */
    protected void method_10132(class_1540 fallingBlockEntity) {
    }

    /** onLanding: the falling block was placed back at {@code pos}. */
    public void method_10127(class_1937 world, class_2338 pos, class_2680 fallingBlockState, class_2680 currentStateInPos,
            class_1540 fallingBlockEntity) {
    }

    /** onDestroyedOnLanding: the falling block broke where it landed. */
    public void method_10129(class_1937 world, class_2338 pos, class_1540 fallingBlockEntity) {
    }

    /** getDamageSource for what the falling block hits; none for a plain falling block. */
    @Nullable
    public class_1282 method_32898(class_1297 attacker) {
        return null;
    }
}
