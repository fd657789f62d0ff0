package net.fabricmc.fabric.api.client.particle.v1;

/** Stand-in for Fabric API ParticleFactoryRegistry: a plain version, only what the Tactile mod calls. */
public interface ParticleFactoryRegistry {
}
