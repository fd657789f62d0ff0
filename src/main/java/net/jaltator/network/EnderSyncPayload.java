/*
 * Server-to-client snapshot of a player's ender inventory. The send method builds it from copies
 * of every slot and sends it only to that player.
 */
package net.jaltator.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** S2C uniquement : snapshot de l'inventaire Ender du joueur pour le Coffre Ender. */
public record EnderSyncPayload(List<class_1799> stacks) implements class_8710 {

    public static final class_8710.class_9154<EnderSyncPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tactile", "ender_sync"));
    /**
     * Encodes the stacks as a collection of item stacks using the item stack codec, so list length
     * and order survive the round trip.
     */
    @SuppressWarnings("unchecked")
    public static final class_9139<class_9129, EnderSyncPayload> CODEC = class_9139.method_56434(
            class_1799.field_49268.method_56433(class_9135.method_56363()), EnderSyncPayload::stacks,
            EnderSyncPayload::new);

    /** Envoie un snapshot de l'Ender Personnel du joueur cible à ce client spécifique. */
    public static void send(class_3222 player) {
        // Slots are read by index from 0 to the inventory size. The list is presized to that
        // count, so the snapshot has one entry per slot, empty ones included.
        class_1263 inv = player.method_7274();
        List<class_1799> list = new ArrayList<>(inv.method_5439());
        // Each stack is copied, so later changes to the live inventory do not alter the snapshot
        // before it is encoded.
        for (int i = 0; i < inv.method_5439(); i++) list.add(inv.method_5438(i).method_7972());
        ServerPlayNetworking.send(player, new EnderSyncPayload(list));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
