package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_310;
import net.minecraft.class_8710;

import standin.Net;

/** Stand-in for Fabric API ClientPlayNetworking: client-side payload receivers and sending to the server. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /** registerGlobalReceiver(id, handler): false when that type already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return Net.CLIENT_RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    /** send(payload): encodes it with its C2S codec and hands the decoded copy to the server's receiver. */
    public static void send(class_8710 payload) {
        Net.sendC2S(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a client receiver gets with the payload. */
    public interface Context {
        /** The client (its executor runs tasks on the render thread). */
        class_310 client();
    }
}
