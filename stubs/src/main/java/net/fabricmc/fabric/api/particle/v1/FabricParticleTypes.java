package net.fabricmc.fabric.api.particle.v1;

/** Stand-in for Fabric API FabricParticleTypes: a plain version, only what the Tactile mod calls. */
public final class FabricParticleTypes {
}
