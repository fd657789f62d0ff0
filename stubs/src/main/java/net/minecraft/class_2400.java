package net.minecraft;

/** Stand-in for Minecraft's SimpleParticleType (class_2400): a particle type that is its own effect (no options). */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(boolean alwaysSpawn) {
        super(alwaysSpawn);
    }

    @Override
    public class_2400 method_10295() {
        return this;
    }
}
