package net.minecraft;

/** Stand-in for Minecraft's ShapeContext (class_3726): who asks for a shape (the stand-in only has "nobody"). */
public interface class_3726 {
    /** absent: the context of no entity. */
    static class_3726 method_16194() {
        return Absent.INSTANCE;
    }

    /** The one context of no entity. */
    final class Absent implements class_3726 {
        static final Absent INSTANCE = new Absent();

        private Absent() {}
    }
}
