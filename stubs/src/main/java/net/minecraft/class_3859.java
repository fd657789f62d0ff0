package net.minecraft;

/** Stand-in for Minecraft's BlastingRecipe (class_3859): a blast-furnace recipe. */
public class class_3859 extends class_1874 {
    public class_3859(class_1856 ingredient, class_1799 result, float experience, int cookingTime) {
        super(ingredient, result, experience, cookingTime);
    }
}
