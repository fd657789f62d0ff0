package net.minecraft;

/** Stand-in for Minecraft's ParticleType (class_2396): a kind of particle, registered in class_7923.field_41180. */
public abstract class class_2396<T extends class_2394> {
    /** @param alwaysSpawn kept for the constructor's shape (the game spawns such particles at any distance) */
    protected class_2396(boolean alwaysSpawn) {
    }

    /** Its registry id, or the default text while unregistered. */
    @Override
    public String toString() {
        class_2960 id = class_7923.field_41180.method_10221(this);
        return id != null ? id.toString() : super.toString();
    }
}
