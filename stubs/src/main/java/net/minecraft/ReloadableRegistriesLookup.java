package net.minecraft;

/**
 * Stand-in for Minecraft's ReloadableRegistries.Lookup: the data-pack registries the server reloads; here the loot
 * tables, which are the game's vanilla tables ({@code class_52.byId}).
 */
public class ReloadableRegistriesLookup {
    /** getLootTable: the table of that key (the empty table when there is none). */
    public class_52 method_58295(class_5321<class_52> key) {
        return class_52.byId(key.method_29177());
    }
}
