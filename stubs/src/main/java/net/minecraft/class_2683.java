package net.minecraft;

/** Stand-in for Minecraft's MapUpdateS2CPacket (class_2683): a map id and its state's colours for a client. */
public class class_2683 implements class_2596<class_2602> {
    public final class_9209 mapId;
    private final class_22 state;

    public class_2683(class_9209 mapId, class_22 state) {
        this.mapId = mapId;
        this.state = class_22.copyOf(state);
    }

    /** Applies the packet on the client: the client world's state for this id becomes a copy of the sent one. */
    public void apply(class_1937 clientWorld) {
        clientWorld.method_17890(mapId, class_22.copyOf(state));
    }
}
