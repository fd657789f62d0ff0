package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_2960;

/** Stand-in for Fabric API FabricBakedModelManager: looks up the extra models added by model loading plugins. */
public interface FabricBakedModelManager {
    /** the model added under {@code id}, or null when none was */
    class_1087 getModel(class_2960 id);
}
