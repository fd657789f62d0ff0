package net.minecraft;

/** Stand-in for Minecraft's SingleStackRecipeInput (class_9696): the one stack a cooking recipe looks at. */
public record class_9696(class_1799 item) implements class_9695 {
}
