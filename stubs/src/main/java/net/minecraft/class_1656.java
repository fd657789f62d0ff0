package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilities (class_1656): what a player may do; here only creative mode. */
public class class_1656 {
    /** creativeMode */
    public boolean field_7477;
}
