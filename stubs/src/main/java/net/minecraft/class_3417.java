/*
 * Each constant is created and put into the sound-event registry when the class is first loaded,
 * in the order the fields are declared.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays, registered under
 * {@code minecraft:<name>} (the field's own name where the game's id is not known here). Two of them are registry
 * entries, as the mod reads their value with {@code comp_349()}.
 */
public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14559 = register("field_14559");
    public static final class_6880<class_3414> field_14624 = class_6880.method_40223(register("field_14624"));
    public static final class_3414 field_14627 = register("entity.experience_orb.pickup");
    public static final class_3414 field_14675 = register("item.axe.strip");
    public static final class_3414 field_14699 = register("field_14699");
    public static final class_3414 field_14785 = register("field_14785");
    public static final class_3414 field_14823 = register("block.chest.close");
    public static final class_3414 field_14826 = register("field_14826");
    public static final class_3414 field_14833 = register("field_14833");
    public static final class_3414 field_14952 = register("block.ender_chest.open");
    public static final class_3414 field_14978 = register("field_14978");
    public static final class_3414 field_14982 = register("block.chest.open");
    public static final class_3414 field_14993 = register("block.fire.ambient");
    public static final class_3414 field_15006 = register("block.furnace.fire_crackle");
    public static final class_6880<class_3414> field_15015 = class_6880.method_40223(register("ui.button.click"));
    public static final class_3414 field_15082 = register("block.iron_trapdoor.open");
    public static final class_3414 field_15102 = register("block.fire.extinguish");
    public static final class_3414 field_15105 = register("field_15105");
    public static final class_3414 field_15119 = register("field_15119");
    public static final class_3414 field_15131 = register("block.iron_trapdoor.close");
    public static final class_3414 field_15145 = register("item.flintandsteel.use");
    public static final class_3414 field_15161 = register("field_15161");
    public static final class_3414 field_15197 = register("entity.item.pickup");
    public static final class_3414 field_15206 = register("block.ender_chest.close");
    public static final class_3414 field_16865 = register("block.grindstone.use");
    public static final class_3414 field_17481 = register("item.book.page_turn");
    public static final class_3414 field_17482 = register("item.book.put");
    public static final class_3414 field_17484 = register("field_17484");
    public static final class_3414 field_17618 = register("block.smoker.smoke");
    public static final class_3414 field_22463 = register("field_22463");

    private static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        return class_2378.method_10230(class_7923.field_41172, id, new class_3414(id));
    }
}
