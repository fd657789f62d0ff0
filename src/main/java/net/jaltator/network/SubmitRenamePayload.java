/*
 * Client-to-server message carrying the Enclume position and the name typed by the player. The
 * server forwards it to EnclumeBlockEntity.applyRename.
 */
package net.jaltator.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** C2S — client submits the new item name for the Enclume. */
public record SubmitRenamePayload(class_2338 enclumePos, String name) implements class_8710 {

    public static final class_8710.class_9154<SubmitRenamePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tactile", "submit_rename"));
    /**
     * Same layout as OpenRenamePayload: position, then string, decoded in that order.
     */
    public static final class_9139<class_9129, SubmitRenamePayload> CODEC = class_9139.method_56435(
            class_2338.field_48404, SubmitRenamePayload::enclumePos,
            class_9135.field_48554, SubmitRenamePayload::name,
            SubmitRenamePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
