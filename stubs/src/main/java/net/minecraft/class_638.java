package net.minecraft;

/**
 * Stand-in for Minecraft's ClientWorld (class_638): the client's copy of the world, kept up to date by the server
 * world; its block entities tick with their client tickers.
 */
public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    /** addParticle: recorded, and made by the client's particle manager from its registered factory. */
    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        super.method_8406(effect, x, y, z, vx, vy, vz);
        class_310.method_1551().field_1713.method_3056(effect, x, y, z, vx, vy, vz);
    }
}
