package net.minecraft;

/** Stand-in for Minecraft's TextFieldWidget (class_342): a plain version, only what the Tactile mod calls. */
public class class_342 {
}
