package net.minecraft;

/**
 * Stand-in for Minecraft's WorldChunk (class_2818): a live 16-wide column of a world, from y -64 to 319, seen as
 * 24 sections of 16 blocks.
 */
public class class_2818 {
    static final int BOTTOM_Y = -64;
    static final int SECTIONS = 24;

    private final class_1937 world;
    private final class_1923 pos;

    public class_2818(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
    }

    /** getSectionArray: section i holds y from bottom + 16 i. */
    public class_2826[] method_12006() {
        class_2826[] out = new class_2826[SECTIONS];
        for (int i = 0; i < SECTIONS; i++) {
            out[i] = new class_2826(world, pos.method_8326(), BOTTOM_Y + (i << 4), pos.method_8328());
        }
        return out;
    }

    /** getPos */
    public class_1923 method_12004() {
        return pos;
    }

    /** getBottomY */
    public int method_31607() {
        return BOTTOM_Y;
    }
}
