/*
 * Registers five simple particle types, xp_orb_1 to xp_orb_5, and keeps them in XP_ORB by index.
 */
package net.jaltator.registry;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.jaltator.Tactile;

public final class ModParticles {

    private ModParticles() {}

    public static final class_2400[] XP_ORB = new class_2400[5];

    // Registers xp_orb_1 .. xp_orb_5
    static {
        // Index i gets suffix i + 1, so XP_ORB[0] is xp_orb_1 and XP_ORB[4] is xp_orb_5. The bound
        // follows the array length, and this block must stay below the array declaration, or
        // XP_ORB would still be null.
        for (int i = 0; i < XP_ORB.length; i++) {
            XP_ORB[i] = class_2378.method_10230(
                    class_7923.field_41180,
                    class_2960.method_60655("tactile", "xp_orb_" + (i + 1)),
                    FabricParticleTypes.simple()
            );
        }
    }

    public static void init() {
        Tactile.LOGGER.info("Particules Tactile enregistrées.");
    }
}
