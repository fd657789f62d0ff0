/*
 * Turns received payloads into client actions: one opens a RenameScreen from the payload's
 * position and name, the other hands its stacks to CoffreEnderClient.
 */
package net.jaltator.client;

import net.minecraft.class_310;
import net.jaltator.client.screen.RenameScreen;
import net.jaltator.network.EnderSyncPayload;
import net.jaltator.network.OpenRenamePayload;

/** Client-side receivers for incoming payloads. */
public final class ClientPayloadHandlers {
    private ClientPayloadHandlers() {}

    public static void openRename(OpenRenamePayload payload) {
        class_310.method_1551().method_1507(new RenameScreen(payload.enclumePos(), payload.currentName()));
    }

    /**
     * Whatever setMirror keeps replaces the client's mirror with these stacks.
     */
    public static void enderSync(EnderSyncPayload payload) {
        CoffreEnderClient.setMirror(payload.stacks());
    }
}
