package net.minecraft;

import java.util.function.Consumer;

import standin.Game;

/**
 * Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a server player's connection. Packets sent
 * through it are recorded and handed to {@link #receiver}, the host's client side (set by the launcher).
 */
public class class_3244 {
    private final class_3222 player;
    /** Host side: what receives the packets on the client (nothing when null). */
    public Consumer<class_2596<?>> receiver;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    /** sendPacket */
    public void method_14364(class_2596<?> packet) {
        Game.event("packet " + packet.getClass().getSimpleName() + " to " + player.method_5667());
        if (receiver != null) receiver.accept(packet);
    }
}
