package net.minecraft;

/** Stand-in for Minecraft's ParticleEffect (class_2394): what a particle spawn carries (here only its type). */
public interface class_2394 {
    /** getType */
    class_2396<?> method_10295();
}
