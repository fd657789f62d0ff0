package net.minecraft;

/**
 * Stand-in for Minecraft's PlayerEntity (class_1657): a player with two hands backed by its inventory, an ender
 * inventory, abilities (creative) and experience: a level, the progress through it (0..1) and the total points.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1730 enderInventory = new class_1730();
    private final class_1656 abilities = new class_1656();
    /** experienceLevel */
    public int field_7520;
    /** experienceProgress: the part of the current level already earned, 0 to 1. */
    public float field_7510;
    /** totalExperience: points earned in all. */
    public int field_7495;

    protected class_1657(class_1937 world) {
        super(world);
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getEnderChestInventory */
    public class_1730 method_7274() {
        return enderInventory;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    /** Host side: switches creative mode (the abilities' flag). */
    public void setCreative(boolean creative) {
        abilities.field_7477 = creative;
    }

    /** isCreative */
    public boolean method_7337() {
        return abilities.field_7477;
    }

    /** A player's eyes are 1.62 above the feet, 1.27 when sneaking. */
    @Override
    protected double eyeHeight() {
        return method_5715() ? 1.27 : 1.62;
    }

    // ---------------------------------------------------------------- hands

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    /** setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.field_7547.set(inventory.field_7545, stack);
        else inventory.field_7544.set(0, stack);
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return inventory.method_7391();
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return inventory.field_7544.get(0);
    }

    /**
     * dropItem: throws the stack from the player's eyes as an item entity (server side only; null on the client
     * or for an empty stack).
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960() || world.field_9236) return null;
        class_243 eye = method_33571();
        class_1542 item = new class_1542(world, eye.field_1352, eye.field_1351 - 0.3, eye.field_1350, stack);
        world.method_8649(item);
        return item;
    }

    // ---------------------------------------------------------------- experience

    /** getNextLevelExperience: the points that fill the current level. */
    public int method_7349() {
        if (field_7520 >= 30) return 112 + (field_7520 - 30) * 9;
        if (field_7520 >= 15) return 37 + (field_7520 - 15) * 5;
        return 7 + field_7520 * 2;
    }

    /**
     * addExperience: adds (or, negative, takes) points. The progress moves by points over the current level's
     * size; crossing 1 climbs levels, going under 0 steps down levels (at level 0 it stops at nothing).
     */
    public void method_7255(int points) {
        field_7510 += (float) points / method_7349();
        field_7495 = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) field_7495 + points));
        while (field_7510 < 0) {
            float left = field_7510 * method_7349();
            if (field_7520 > 0) {
                method_7316(-1);
                field_7510 = 1 + left / method_7349();
            } else {
                method_7316(-1);
                field_7510 = 0;
            }
        }
        while (field_7510 >= 1) {
            float over = (field_7510 - 1) * method_7349();
            method_7316(1);
            field_7510 = over / method_7349();
        }
    }

    /** addExperienceLevels: adds (or takes) whole levels; below level 0 all experience is gone. */
    public void method_7316(int levels) {
        field_7520 += levels;
        if (field_7520 < 0) {
            field_7520 = 0;
            field_7510 = 0;
            field_7495 = 0;
        }
    }
}
