package net.minecraft;

/** Stand-in for Minecraft's SmokingRecipe (class_3862): a smoker recipe. */
public class class_3862 extends class_1874 {
    public class_3862(class_1856 ingredient, class_1799 result, float experience, int cookingTime) {
        super(ingredient, result, experience, cookingTime);
    }
}
