package net.minecraft;

/** Stand-in for Minecraft's ClientPlayPacketListener (class_2602): the client side of play packets (a marker here). */
public interface class_2602 {
}
