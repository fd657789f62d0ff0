package net.minecraft;

/** Stand-in for Minecraft's SmithingRecipeInput (class_9697): template, base and addition stacks. */
public record class_9697(class_1799 template, class_1799 base, class_1799 addition) implements class_9695 {
}
