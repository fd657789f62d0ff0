/*
 * Builds a NeoForge config spec with a single boolean, enableEnchantingSystem, under the
 * "enchanting" section and defaulting to true, then exposes it through a static accessor.
 */
package net.jaltator.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration de Tactile : interrupteur du système d'enchantement.
 */
public final class TactileConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue ENCHANTING_SYSTEM;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Keys defined until the matching pop are nested under the "enchanting" section.
        builder.push("enchanting");
        ENCHANTING_SYSTEM = builder
                .comment("Active le système d'enchantement Tactile (table+grimoire, bibliothèques, pupitre, livre de savoir).",
                        "Si désactivé : la table d'enchantement ouvre le menu d'enchantement vanilla, le pupitre redevient un",
                        "simple lutrin (plus de fabrication de livre de savoir), et les blocs vanilla déjà posés (étagère,",
                        "étagère sculptée, lutrin, table d'enchantement) ne sont plus convertis vers leurs équivalents Tactile.")
                .define("enableEnchantingSystem", true);
        builder.pop();
        // Building fixes the spec's layout, so every define must come before this call.
        SPEC = builder.build();
    }

    private TactileConfig() {
    }

    /**
     * Reads the value on each call instead of caching it, so callers see whatever the loaded
     * config currently holds.
     */
    public static boolean enchantingSystemEnabled() {
        return ENCHANTING_SYSTEM.get();
    }
}
