package net.minecraft;

import net.minecraft.server.MinecraftServer;
import standin.Game;

/**
 * Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server's player, with its server and its
 * connection to the client. {@link #syncToClient()} sends what the game keeps in step on the client copy.
 */
public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    /** networkHandler */
    public final class_3244 field_13987 = new class_3244(this);

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.field_13995 = server;
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) world;
    }

    /**
     * Host side: copies onto the client player ({@link Game#clientPlayer}) what the game syncs to it: position,
     * look, sneaking, creative, experience and the inventory stacks (copies). The ender inventory is not synced.
     */
    public void syncToClient() {
        class_746 c = Game.clientPlayer;
        if (c == null) return;
        c.method_5814(x, y, z);
        c.method_36456(yaw);
        c.method_36457(pitch);
        c.method_5660(method_5715());
        c.method_31549().field_7477 = method_31549().field_7477;
        c.field_7520 = field_7520;
        c.field_7510 = field_7510;
        c.field_7495 = field_7495;
        class_1661 from = method_31548(), to = c.method_31548();
        to.field_7545 = from.field_7545;
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i).method_7972());
    }
}
