package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's Item (class_1792): a kind of stack, with its max stack size and max damage from its
 * settings, a translation key from its registry id, and a plain right-click use.
 */
public class class_1792 {
    /** BLOCK_ITEMS: each block's item, filled by the BlockItem constructor; read by Block.asItem. */
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();

    private final int maxCount;
    private final int maxDamage;
    private final class_1792 recipeRemainder;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.recipeRemainder = settings.recipeRemainder;
    }

    /** getRecipeRemainder: what is left once the item is used up in a recipe or as fuel (a lava bucket leaves a bucket); null for none. */
    public class_1792 method_7858() {
        return recipeRemainder;
    }

    /** use(world, player, hand): by default nothing happens (PASS with the held stack). */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** The max stack size from the settings. */
    int maxCount() {
        return maxCount;
    }

    /** The max damage from the settings; 0 when the item takes no damage. */
    int maxDamage() {
        return maxDamage;
    }

    /** The value a stack of this item has for a component it does not set (damageable items: damage 0). */
    Object defaultComponent(class_9331<?> type) {
        return maxDamage > 0 && type == class_9334.field_49629 ? Integer.valueOf(0) : null;
    }

    /** isEnchantable(stack): one per stack and damageable; a plain book when alone. */
    boolean isEnchantable(class_1799 stack) {
        if (this == class_1802.field_8529) return stack.method_7947() == 1;
        return maxCount == 1 && maxDamage > 0;
    }

    /** getTranslationKey: "item.<namespace>.<path>" from the registry id. */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    /** getName(stack): the translated name; potions add ".effect.<potion>" from their contents. */
    public class_2561 method_7864(class_1799 stack) {
        String key = method_7876();
        class_1844 contents = stack.method_57824(class_9334.field_49651);
        if (contents != null) {
            java.util.Optional<String> potion = contents.comp_2378()
                    .flatMap(e -> e.method_40230()).map(k -> k.method_29177().method_12832());
            if (potion.isPresent()) key = key + ".effect." + potion.get();
        }
        return class_2561.method_43471(key);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }

    /** Stand-in for Minecraft's Item.Settings (class_1793): max stack size, max damage and recipe remainder. */
    public static class class_1793 {
        int maxCount = 64;
        int maxDamage = 0;
        class_1792 recipeRemainder;

        /** maxCount. */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** maxDamage: a damageable item stacks to one. */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        /** recipeRemainder. */
        public class_1793 method_7896(class_1792 recipeRemainder) {
            this.recipeRemainder = recipeRemainder;
            return this;
        }
    }

    /** Stand-in for Minecraft's Item.TooltipContext (class_9635): what a tooltip may look up. */
    public interface class_9635 {
        /** DEFAULT: no registries or map states. */
        class_9635 field_51353 = new class_9635() {
            @Override
            public String toString() {
                return "DEFAULT";
            }
        };
    }
}
