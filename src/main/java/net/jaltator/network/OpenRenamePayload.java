/*
 * Server-to-client message that asks the client to open the Enclume rename screen, carrying the
 * block position and the item's current name.
 */
package net.jaltator.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** S2C — server asks the client to open the Enclume rename screen with the current item name. */
public record OpenRenamePayload(class_2338 enclumePos, String currentName) implements class_8710 {

    public static final class_8710.class_9154<OpenRenamePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tactile", "open_rename"));
    /**
     * The position comes first and the name string second, matching the record's component order
     * for decoding.
     */
    public static final class_9139<class_9129, OpenRenamePayload> CODEC = class_9139.method_56435(
            class_2338.field_48404, OpenRenamePayload::enclumePos,
            class_9135.field_48554, OpenRenamePayload::currentName,
            OpenRenamePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
