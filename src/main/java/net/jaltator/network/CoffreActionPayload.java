/*
 * Client-to-server request for a Coffre block at a position: an action code plus a slot index.
 * ModNetworking routes it by block entity type.
 */
package net.jaltator.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** C2S actions du Coffre : prise d'un item (0) / restock (1) / prise d'une pile (2) / resync (3). */
public record CoffreActionPayload(class_2338 pos, int action, int slot) implements class_8710 {

    public static final int TAKE_ONE = 0;
    public static final int RESTOCK = 1;
    public static final int TAKE_STACK = 2;
    public static final int SYNC = 3;

    public static final class_8710.class_9154<CoffreActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tactile", "coffre_action"));
    /**
     * The wire order is position, action, then slot, and it must match the constructor's argument
     * order. For a classic Coffre, any action other than RESTOCK is handled as a take; TAKE_STACK
     * sets the whole-stack flag.
     */
    public static final class_9139<class_9129, CoffreActionPayload> CODEC = class_9139.method_56436(
            class_2338.field_48404, CoffreActionPayload::pos,
            class_9135.field_48550, CoffreActionPayload::action,
            class_9135.field_48550, CoffreActionPayload::slot,
            CoffreActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
