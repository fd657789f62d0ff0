/*
 * Registers one component type, tactile:learned_glyphs, whose value is a single String.
 */
package net.jaltator.registry;

import com.mojang.serialization.Codec;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;
import net.jaltator.Tactile;

public final class ModComponents {

    private ModComponents() {}

    /**
     * Codec.STRING handles the value as a plain string, and class_9135.field_48554 goes to the
     * next builder step. Both must fit the String type declared here.
     */
    public static final class_9331<String> LEARNED_GLYPHS =
            class_2378.method_10230(
                    class_7923.field_49658,
                    class_2960.method_60655("tactile", "learned_glyphs"),
                    class_9331.<String>method_57873()
                            .method_57881(Codec.STRING)
                            .method_57882(class_9135.field_48554)
                            .method_57880()
            );

    public static void init() {
        Tactile.LOGGER.info("Composants Tactile enregistrés.");
    }
}
