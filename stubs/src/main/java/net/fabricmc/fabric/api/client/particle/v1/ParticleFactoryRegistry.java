package net.fabricmc.fabric.api.client.particle.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

/** Stand-in for Fabric API ParticleFactoryRegistry: particle factories by particle type. */
public interface ParticleFactoryRegistry {
    static ParticleFactoryRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /** registers a factory that is built with the sprites of the type */
    <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory);

    /** Stand-in helper for the client's particle manager: the registered factories by type. */
    static Map<class_2396<?>, PendingParticleFactory<?>> standinPending() {
        return Collections.unmodifiableMap(Holder.INSTANCE.pending);
    }

    /** A factory made once the type's sprites are known. */
    @FunctionalInterface
    interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }

    /** The one registry. */
    final class Holder implements ParticleFactoryRegistry {
        private static final Holder INSTANCE = new Holder();
        private final Map<class_2396<?>, PendingParticleFactory<?>> pending = new LinkedHashMap<>();

        private Holder() {
        }

        @Override
        public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
            pending.put(type, factory);
        }
    }
}
