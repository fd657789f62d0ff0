package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import standin.Game;

/**
 * Stand-in for Minecraft's ParticleManager (class_702): the client's live particles. A particle is made by the
 * factory registered for its effect's type ({@link ParticleFactoryRegistry}); types with no factory make none.
 */
public class class_702 {
    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
    private final List<class_703> particles = new ArrayList<>();
    private int loadedFactories = -1;

    /** adds a particle for the effect at (x, y, z); returns it, or null when its type has no factory */
    @SuppressWarnings("unchecked")
    public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        loadFactories();
        class_707<class_2394> factory = (class_707<class_2394>) factories.get(effect.method_10295());
        if (factory == null || Game.clientWorld == null) return null;
        class_703 particle = factory.method_3090(effect, Game.clientWorld, x, y, z, vx, vy, vz);
        if (particle != null) particles.add(particle);
        return particle;
    }

    /** ticks every particle, then removes the dead ones */
    public void method_3057() {
        for (class_703 p : new ArrayList<>(particles)) p.method_3070();
        particles.removeIf(p -> !p.method_3086());
    }

    /** Stand-in helper for the launcher: the live particles, oldest first. */
    public List<class_703> standinParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** Builds the factories registered since the last call, each with the sprites of its type. */
    private void loadFactories() {
        Map<class_2396<?>, ParticleFactoryRegistry.PendingParticleFactory<?>> pending =
                ParticleFactoryRegistry.standinPending();
        if (loadedFactories == pending.size()) return;
        factories.clear();
        pending.forEach((type, maker) -> {
            String[] id = String.valueOf(class_7923.field_41180.method_10221(type)).split(":", 2);
            class_2960 sprite = class_2960.method_60655(id[0], "particle/" + id[id.length - 1]);
            FabricSpriteProvider sprites = random -> new class_1058(sprite);
            factories.put(type, maker.create(sprites));
        });
        loadedFactories = pending.size();
    }
}
