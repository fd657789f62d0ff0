package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

import standin.Net;

/** Stand-in for Fabric API ServerPlayNetworking: server-side payload receivers and sending to a player. */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** registerGlobalReceiver(id, handler): false when that type already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return Net.SERVER_RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    /** send(player, payload): encodes it with its S2C codec and hands the decoded copy to the client's receiver. */
    public static void send(class_3222 player, class_8710 payload) {
        Net.sendS2C(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a server receiver gets with the payload. */
    public interface Context {
        /** The player who sent it. */
        class_3222 player();
    }
}
