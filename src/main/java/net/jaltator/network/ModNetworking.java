/*
 * Registers the codecs for every payload type in one place. It also installs three server
 * receivers, each of which moves its work onto the server thread before touching the world. Rename
 * submissions go to EnclumeBlockEntity. Grimoire and Coffre actions first check the player's
 * distance and the block entity type at the sent position.
 */
package net.jaltator.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3222;
import net.jaltator.block.entity.CoffreBlockEntity;
import net.jaltator.block.entity.CoffreEnderBlockEntity;
import net.jaltator.block.entity.EnclumeBlockEntity;
import net.jaltator.block.entity.TableEnchantementBlockEntity;

/** Enregistre les payloads réseau partagés et leurs receivers serveur. */
public final class ModNetworking {

    private ModNetworking() {}

    /**
     * Type registration comes before the receivers are attached. A payload whose ID was not
     * registered for its direction cannot be decoded.
     */
    public static void registerCommon() {
        PayloadTypeRegistry.playS2C().register(OpenRenamePayload.ID, OpenRenamePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitRenamePayload.ID, SubmitRenamePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GrimoireActionPayload.ID, GrimoireActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CoffreActionPayload.ID, CoffreActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EnderSyncPayload.ID, EnderSyncPayload.CODEC);

        // Receive rename submission on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(SubmitRenamePayload.ID, (payload, ctx) -> {
            class_3222 player = ctx.player();
            player.field_13995.execute(() ->
                    EnclumeBlockEntity.applyRename(player, payload.enclumePos(), payload.name()));
        });

        // Receive enchantement choice on the server (Grimoire), with range check server-side.
        ServerPlayNetworking.registerGlobalReceiver(GrimoireActionPayload.ID, (payload, ctx) -> {
            class_3222 player = ctx.player();
            player.field_13995.execute(() -> {
                class_2338 pos = payload.tablePos();
                class_2586 be = player.method_37908().method_8321(pos);
                if (!(be instanceof TableEnchantementBlockEntity table)) return;
                // This is a squared distance, so 100 allows up to 10 blocks from the block centre.
                // Here the block entity type is checked before the distance.
                if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 100) return;
                if (payload.action() == GrimoireActionPayload.REROLL) {
                    table.reroll(player);
                } else {
                    table.applyEnchant(player, payload.action());
                }
            });
        });

        // Receive coffre actions on the server: classic Coffre or personal Ender Coffre.
        ServerPlayNetworking.registerGlobalReceiver(CoffreActionPayload.ID, (payload, ctx) -> {
            class_3222 player = ctx.player();
            player.field_13995.execute(() -> {
                class_2338 pos = payload.pos();
                // A squared limit of 64 means 8 blocks. Here the distance is checked before the
                // block entity lookup.
                if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64) return;
                class_2586 be = player.method_37908().method_8321(pos);
                // If the position holds neither Coffre type, the request is dropped silently.
                if (be instanceof CoffreBlockEntity coffre) {
                    if (payload.action() == CoffreActionPayload.RESTOCK) {
                        coffre.restock(player);
                    } else {
                        coffre.leftClickTake(player, payload.slot(),
                                payload.action() == CoffreActionPayload.TAKE_STACK);
                    }
                } else if (be instanceof CoffreEnderBlockEntity ender) {
                    // Only the ender branch handles SYNC; anything else besides RESTOCK becomes a
                    // take.
                    if (payload.action() == CoffreActionPayload.RESTOCK) ender.restock(player);
                    else if (payload.action() == CoffreActionPayload.SYNC) ender.requestSync(player);
                    else ender.leftClickTake(player, payload.slot(),
                            payload.action() == CoffreActionPayload.TAKE_STACK);
                }
            });
        });
    }
}
