package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import standin.Net;

/** Stand-in for Fabric API PayloadTypeRegistry: the codec of each payload type, per direction. */
public interface PayloadTypeRegistry<B> {
    /** register(id, codec): a payload type may be registered once per direction. */
    <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    /** Payloads sent by the client to the server. */
    static PayloadTypeRegistry<class_9129> playC2S() { return Net.C2S_TYPES; }

    /** Payloads sent by the server to the client. */
    static PayloadTypeRegistry<class_9129> playS2C() { return Net.S2C_TYPES; }
}
