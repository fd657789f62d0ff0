package net.minecraft;

/** Stand-in for Minecraft's DefaultedList (class_2371): a plain version, only what the Tactile mod calls. */
public abstract class class_2371<E> extends java.util.AbstractList<E> {
}
