package net.minecraft;

/** Stand-in for Minecraft's AbstractCookingRecipe (class_1874): ingredient -> result in a cooking time, giving XP. */
public abstract class class_1874 implements class_1860<class_9696> {
    private final class_1856 ingredient;
    private final class_1799 result;
    private final float experience;
    private final int cookingTime;

    protected class_1874(class_1856 ingredient, class_1799 result, float experience, int cookingTime) {
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean method_8115(class_9696 input, class_1937 world) { return ingredient.test(input.item()); }

    /** The result for this input (a fresh copy). */
    public class_1799 method_59982(class_9696 input, class_7225.class_7874 lookup) { return result.method_7972(); }

    /** Cooking time in ticks. */
    public int method_8167() { return cookingTime; }

    /** XP given per item cooked. */
    public float method_8171() { return experience; }
}
