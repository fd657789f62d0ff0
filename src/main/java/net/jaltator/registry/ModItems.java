/*
 * Registers six items under tactile ids through one helper. The static fields run in order on the
 * first access to the class, which init triggers.
 */
package net.jaltator.registry;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.jaltator.Tactile;
import net.jaltator.item.LivreSavoirItem;

public final class ModItems {

    private ModItems() {}

    /**
     * MARTEAU_FORGE and MARTEAU_ENCHANTEMENT use identical settings, method_7889(1) and
     * method_7895(250). GRIMOIRE keeps only the first call, RUNE_ENCHANTEMENT uses default
     * settings, and FORET pairs method_7889(1) with method_7895(5).
     */
    public static final class_1792 MARTEAU_FORGE =
            register("marteau_forge",
                    new class_1792(new class_1792.class_1793()
                            .method_7889(1)
                            .method_7895(250)
                    ));

    public static final class_1792 MARTEAU_ENCHANTEMENT =
            register("marteau_enchantement",
                    new class_1792(new class_1792.class_1793()
                            .method_7889(1)
                            .method_7895(250)
                    ));

    public static final class_1792 GRIMOIRE =
            register("grimoire", new class_1792(new class_1792.class_1793().method_7889(1)));

    public static final class_1792 RUNE_ENCHANTEMENT =
            register("rune_enchantement", new class_1792(new class_1792.class_1793()));

    public static final class_1792 FORET =
            register("foret", new class_1792(new class_1792.class_1793().method_7889(1).method_7895(5)));

	/**
	 * This is the only entry built from a dedicated subclass, LivreSavoirItem; the rest are plain
	 * class_1792 instances.
	 */
	public static final class_1792 LIVRE_SAVOIR =
			register("livre_savoir", new LivreSavoirItem(new class_1792.class_1793()));

	/**
	 * Writes into field_41178, which ModBlocks.register also fills with block items, so names here
	 * must not repeat a block name there.
	 */
	private static class_1792 register(String name, class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("tactile", name), item);
	}

    public static void init() {
        Tactile.LOGGER.info("Items Tactile enregistrés.");
    }
}
