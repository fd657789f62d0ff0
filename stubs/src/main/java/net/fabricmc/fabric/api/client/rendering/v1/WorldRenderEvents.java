package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/** Stand-in for Fabric API WorldRenderEvents: the world render hook the mod uses. */
public final class WorldRenderEvents {
    private WorldRenderEvents() {
    }

    /** runs each frame after entities are drawn (the launcher's {@code frame} command invokes it) */
    public static final Event<AfterEntities> AFTER_ENTITIES = EventFactory.createArrayBacked(AfterEntities.class,
            listeners -> context -> {
                for (AfterEntities listener : listeners) listener.afterEntities(context);
            });

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
