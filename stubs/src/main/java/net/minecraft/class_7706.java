package net.minecraft;

/** Stand-in for Minecraft's ItemGroups (class_7706): the keys of the creative tabs the mod adds to. */
public class class_7706 {
    private class_7706() {}

    /** FUNCTIONAL (functional blocks). */
    public static final class_5321<class_1761> field_40197 = key("functional_blocks");
    /** TOOLS (tools and utilities). */
    public static final class_5321<class_1761> field_41060 = key("tools_and_utilities");
    /** INGREDIENTS. */
    public static final class_5321<class_1761> field_41062 = key("ingredients");

    private static class_5321<class_1761> key(String name) {
        return class_5321.method_29179(class_5321.method_29180(class_2960.method_60656("item_group")),
                class_2960.method_60656(name));
    }
}
