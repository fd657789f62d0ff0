package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.class_2400;

/** Stand-in for Fabric API FabricParticleTypes: makes particle types for mods. */
public final class FabricParticleTypes {
    private FabricParticleTypes() {}

    /** simple(): a particle type without parameters, not shown when particles are reduced. */
    public static class_2400 simple() { return new class_2400(false); }
}
