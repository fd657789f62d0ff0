package net.minecraft;

/** Stand-in for Minecraft's HitResult (class_239): where a ray (the crosshair) hit, and what kind of thing. */
public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    /** getPos: the exact hit point in world coordinates. */
    public class_243 method_17784() {
        return pos;
    }

    /** getType */
    public abstract class_240 method_17783();

    /** Stand-in for HitResult.Type (class_240). */
    public enum class_240 {
        /** MISS */
        field_1333,
        /** BLOCK */
        field_1332,
        /** ENTITY */
        field_1331
    }
}
