package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;

/**
 * Stand-in for Minecraft's BakedModelManager (class_1092): holds one model per id added by a
 * {@link ModelLoadingPlugin}, and the missing model.
 */
public class class_1092 implements FabricBakedModelManager {
    /** Plugins registered with {@link ModelLoadingPlugin#register}; run when the models are (re)loaded. */
    public static final List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    private final class_1087 missing = new Model(class_2960.method_60655("minecraft", "missing"));
    private final Map<class_2960, class_1087> models = new LinkedHashMap<>();
    private int loadedPlugins = -1;

    /** Runs the plugins again if any were registered since the last load. */
    private void reloadIfNeeded() {
        if (loadedPlugins == PLUGINS.size()) return;
        Set<class_2960> ids = new LinkedHashSet<>();
        for (ModelLoadingPlugin plugin : PLUGINS) {
            plugin.onInitializeModelLoader(added -> ids.addAll(List.of(added)));
        }
        models.clear();
        for (class_2960 id : ids) models.put(id, new Model(id));
        loadedPlugins = PLUGINS.size();
    }

    @Override
    public class_1087 getModel(class_2960 id) {
        reloadIfNeeded();
        return models.get(id);
    }

    /** the missing model */
    public class_1087 method_4744() {
        return missing;
    }

    /** A loaded model: just its id. */
    private record Model(class_2960 id) implements class_1087 {
        @Override
        public String toString() {
            return id.toString();
        }
    }
}
