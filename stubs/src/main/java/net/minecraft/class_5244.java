package net.minecraft;

/** Stand-in for Minecraft's ScreenTexts (class_5244): common button texts. */
public class class_5244 {
    /** CANCEL. */
    public static final class_2561 field_24335 = class_2561.method_43471("gui.cancel");
}
