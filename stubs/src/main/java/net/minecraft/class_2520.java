package net.minecraft;

/**
 * Stand-in for Minecraft's NbtElement (class_2520): one NBT value. Type ids are the game's
 * (1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array);
 * {@code toString()} prints SNBT.
 */
public interface class_2520 {
    /** getType. */
    byte method_10711();

    /** copy: a deep copy. */
    class_2520 method_10707();
}
