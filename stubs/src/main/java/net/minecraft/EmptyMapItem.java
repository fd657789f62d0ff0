package net.minecraft;

/**
 * Stand-in for Minecraft's EmptyMapItem (the item of {@code minecraft:map}): using it makes a filled map centred on
 * the player. The mod's UseItemCallback refuses this use, so here it is what that refusal stops.
 */
class EmptyMapItem extends class_1792 {
    EmptyMapItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** use: the client only answers; the server takes one empty map and gives a new filled map. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (world.field_9236) return class_1271.method_29237(stack, true);
        class_1799 map = class_1806.method_8005(world, player.method_31477(), player.method_31479(), (byte) 0, true,
                false);
        if (!player.method_7337()) stack.method_7934(1);
        if (stack.method_7960()) return class_1271.method_29237(map, false);
        player.method_31548().method_7398(map);
        return class_1271.method_29237(stack, false);
    }
}
