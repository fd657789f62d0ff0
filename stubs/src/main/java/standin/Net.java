package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The stand-in's network (host side, not Minecraft API): one client and one server in the same process. A sent
 * payload is encoded with its registered codec into a byte buffer, decoded back, and the decoded copy is handed to
 * the other side's receiver. Each send is logged as "payload c2s &lt;id&gt;" / "payload s2c &lt;id&gt;".
 */
public final class Net {
    private Net() {}

    /** The payload types of each direction, by id. */
    public static final Types C2S_TYPES = new Types("c2s");
    public static final Types S2C_TYPES = new Types("s2c");

    /** Receivers by payload id. */
    public static final Map<class_2960, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS = new LinkedHashMap<>();
    public static final Map<class_2960, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new LinkedHashMap<>();

    /** The registered codecs of one direction. */
    public static final class Types implements PayloadTypeRegistry<class_9129> {
        private final String direction;
        private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new LinkedHashMap<>();

        Types(String direction) { this.direction = direction; }

        @Override
        public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
            if (codecs.putIfAbsent(id.id(), codec) != null)
                throw new IllegalArgumentException("Payload type " + id + " already registered for " + direction);
        }

        /** Encodes the payload to bytes and decodes it back with its codec. */
        @SuppressWarnings("unchecked")
        <T extends class_8710> T roundTrip(T payload) {
            class_2960 id = payload.method_56479().id();
            class_9139<class_9129, T> codec = (class_9139<class_9129, T>) codecs.get(id);
            if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for " + direction);
            class_9129 buf = new class_9129(class_5455.INSTANCE);
            codec.encode(buf, payload);
            T decoded = codec.decode(buf);
            if (buf.readableBytes() != 0)
                throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
            return decoded;
        }
    }

    /** Client to server. */
    @SuppressWarnings("unchecked")
    public static void sendC2S(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_8710 decoded = C2S_TYPES.roundTrip(payload);
        Game.event("payload c2s " + id);
        ServerPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ServerPlayNetworking.PlayPayloadHandler<class_8710>) SERVER_RECEIVERS.get(id);
        if (handler == null) return;
        ServerPlayNetworking.Context ctx = () -> Game.serverPlayer;
        handler.receive(decoded, ctx);
    }

    /** Server to the (one) client; the player is the one the server sends to. */
    @SuppressWarnings("unchecked")
    public static void sendS2C(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_8710 decoded = S2C_TYPES.roundTrip(payload);
        Game.event("payload s2c " + id);
        ClientPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ClientPlayNetworking.PlayPayloadHandler<class_8710>) CLIENT_RECEIVERS.get(id);
        if (handler == null) return;
        ClientPlayNetworking.Context ctx = () -> Game.client;
        handler.receive(decoded, ctx);
    }
}
