/*
 * Client-to-server request for an enchanting table at a position. The action is either REROLL or a
 * value handed to the table as an enchantment choice.
 */
package net.jaltator.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Actions C2S du Grimoire. {@code REROLL} est un bouton distinct ; les autres valeurs choisissent un enchantement. */
public record GrimoireActionPayload(class_2338 tablePos, int action) implements class_8710 {

    /**
     * Compared directly in ModNetworking; any other action value goes to applyEnchant unchanged.
     */
    public static final int REROLL = 3;

    public static final class_8710.class_9154<GrimoireActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tactile", "grimoire_action"));
    /**
     * Serialized as the position followed by the action integer.
     */
    public static final class_9139<class_9129, GrimoireActionPayload> CODEC = class_9139.method_56435(
            class_2338.field_48404, GrimoireActionPayload::tablePos,
            class_9135.field_48550, GrimoireActionPayload::action,
            GrimoireActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
