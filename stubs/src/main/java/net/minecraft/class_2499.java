package net.minecraft;

/** Stand-in for Minecraft's NbtList (class_2499): a plain version, only what the Tactile mod calls. */
public abstract class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
}
