package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's RegistryWrapper (class_7225): read access to one registry's entries. */
public interface class_7225<T> {
    /** getOptional(key): the registered entry. */
    Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key);

    /** Stand-in for RegistryWrapper.Impl (class_7225.class_7226): the wrapper of one registry. */
    interface class_7226<T> extends class_7225<T> {
    }

    /**
     * Stand-in for RegistryWrapper.WrapperLookup (class_7225.class_7874): the registries of a world (enchantments,
     * loot tables, jukebox songs, ...), reached by registry key. The game's one lookup is {@link class_5455#INSTANCE}.
     */
    interface class_7874 {
        /** get(registryKey): the registry with that key (DynamicRegistryManager.get in the game). */
        <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

        /** getWrapperOrThrow(registryKey). */
        default <E> class_7226<E> method_46762(class_5321<? extends class_2378<? extends E>> key) {
            return (class_7226<E>) (class_7226<?>) method_30530(key);
        }
    }
}
