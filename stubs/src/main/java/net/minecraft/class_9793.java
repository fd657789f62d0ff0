package net.minecraft;

/** Stand-in for Minecraft's JukeboxSong (class_9793): a plain version, only what the Tactile mod calls. */
public record class_9793() {
}
