package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's ChunkSection (class_2826): a live 16x16x16 cube of a world's blocks. */
public class class_2826 {
    private final class_1937 world;
    private final int x0, y0, z0;

    class_2826(class_1937 world, int x0, int y0, int z0) {
        this.world = world;
        this.x0 = x0;
        this.y0 = y0;
        this.z0 = z0;
    }

    /** The states set inside this cube (air not included). */
    private List<class_2680> setStates() {
        List<class_2680> out = new ArrayList<>();
        for (Map.Entry<Long, class_2680> e : world.states().entrySet()) {
            class_2338 p = class_2338.method_10092(e.getKey());
            if (p.method_10263() - x0 >>> 4 == 0 && p.method_10264() - y0 >>> 4 == 0 && p.method_10260() - z0 >>> 4 == 0) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    /** isEmpty: only air. */
    public boolean method_38292() {
        return setStates().isEmpty();
    }

    /** getBlockStateContainer: the states of this cube (air counted where blocks are missing). */
    public class_2841<class_2680> method_12265() {
        List<class_2680> values = setStates();
        if (values.size() < 16 * 16 * 16) values.add(class_2246.field_10124.method_9564());
        return new class_2841<>(values);
    }

    /** getBlockState at local coordinates 0..15. */
    public class_2680 method_12254(int x, int y, int z) {
        return world.method_8320(new class_2338(x0 + x, y0 + y, z0 + z));
    }
}
