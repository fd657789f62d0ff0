/*
 * Right-clicking this item grants a fixed amount of experience and removes one item from the held
 * stack; the grant, the consumption and the sound only happen on the server side.
 */
package net.jaltator.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.jaltator.util.XpUtil;

/** Livre du Savoir — clic droit : libère instantanément 1 niveau d'XP, consomme l'item. */
public class LivreSavoirItem extends class_1792 {

    /**
     * Computed once when the class loads, from XpUtil's amount for one level.
     */
    private static final int RELEASE_XP = XpUtil.xpForLevel(1);

    public LivreSavoirItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (!world.field_9236) {
            player.method_7255(RELEASE_XP);
            stack.method_7934(1);
            // The pitch is 0.8 plus a random float times 0.4, so it varies between 0.8 and 1.2.
            world.method_8396(null, player.method_24515(), class_3417.field_14627,
                    class_3419.field_15248, 0.6f, 0.8f + world.method_8409().method_43057() * 0.4f);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }
}
