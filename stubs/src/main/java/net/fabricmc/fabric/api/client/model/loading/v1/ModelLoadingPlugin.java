package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1092;
import net.minecraft.class_2960;

/** Stand-in for Fabric API ModelLoadingPlugin: a hook run at model loading that can add extra models. */
@FunctionalInterface
public interface ModelLoadingPlugin {
    void onInitializeModelLoader(Context pluginContext);

    /** Registers a plugin; the client's model manager runs it when it loads models. */
    static void register(ModelLoadingPlugin plugin) {
        class_1092.PLUGINS.add(plugin);
    }

    /** What a plugin can do while models load. */
    @FunctionalInterface
    interface Context {
        /** adds models to load, by id */
        void addModels(class_2960... ids);
    }
}
