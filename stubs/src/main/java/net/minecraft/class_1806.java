package net.minecraft;

/** Stand-in for Minecraft's FilledMapItem (class_1806): creating, reading, drawing and syncing filled maps. */
public class class_1806 extends class_1792 {
    public class_1806(class_1792.class_1793 settings) {
        super(settings);
    }

    /** The map state of a filled map stack, or null. */
    public static class_22 method_8001(class_1799 stack, class_1937 world) {
        class_9209 id = stack.method_57824(class_9334.field_49646);
        return id == null ? null : world.method_17891(id);
    }

    /** A new filled map with a fresh id, its state centred (on the map grid) around x/z. */
    public static class_1799 method_8005(class_1937 world, int x, int z, byte scale, boolean showIcons, boolean unlimitedTracking) {
        class_1799 stack = new class_1799(class_1802.field_8204);
        class_9209 id = world.method_17889();
        world.method_17890(id, class_22.of(x, z, scale, showIcons, unlimitedTracking));
        stack.method_57379(class_9334.field_49646, id);
        return stack;
    }

    /** The packet that brings a player's client up to date with this map, or null without a state. */
    public class_2596<?> method_7757(class_1799 stack, class_1937 world, class_1657 player) {
        class_9209 id = stack.method_57824(class_9334.field_49646);
        class_22 state = method_8001(stack, world);
        return id == null || state == null ? null : new class_2683(id, state);
    }

    /** Map colour id of a few block kinds (by id); other solid blocks are stone grey. */
    private static int colorId(String block) {
        if (block.endsWith("air")) return 0;
        if (block.contains("grass") || block.contains("leaves") || block.contains("fern")) return block.contains("leaves") ? 7 : 1;
        if (block.contains("sand")) return 2;
        if (block.contains("water")) return 12;
        if (block.contains("lava") || block.contains("tnt")) return 4;
        if (block.contains("snow") || block.contains("ice")) return 8;
        if (block.contains("dirt") || block.contains("farmland") || block.contains("path")) return 10;
        if (block.contains("planks") || block.contains("log") || block.contains("wood")) return 13;
        return 11;
    }

    /**
     * Draws the world around the entity into the state: for each pixel within 64 pixels of the entity, the colour of
     * the highest non-air block of that column (searched from 16 above the entity to 48 below), shaded by height.
     */
    public void method_7998(class_1937 world, class_1297 entity, class_22 state) {
        int scale = 1 << state.field_119;
        int ex = Math.floorDiv(entity.method_31477() - state.field_116, scale) + 64;
        int ez = Math.floorDiv(entity.method_31479() - state.field_115, scale) + 64;
        int ey = entity.method_24515().method_10264();
        for (int px = Math.max(0, ex - 64); px < Math.min(128, ex + 64); px++) {
            double prevY = Double.NaN;
            for (int pz = Math.max(0, ez - 64); pz < Math.min(128, ez + 64); pz++) {
                int dx = px - ex, dz = pz - ez;
                if (dx * dx + dz * dz > 64 * 64) continue;
                int bx = state.field_116 + (px - 64) * scale, bz = state.field_115 + (pz - 64) * scale;
                int color = 0, height = ey - 48;
                for (int y = ey + 16; y >= ey - 48; y--) {
                    class_2680 bs = world.method_8320(new class_2338(bx, y, bz));
                    int id = colorId(class_7923.field_41175.method_10221(bs.method_26204()).method_12832());
                    if (id != 0) { color = id; height = y; break; }
                }
                int shade = Double.isNaN(prevY) || height == prevY ? 1 : height > prevY ? 2 : 0;
                prevY = height;
                state.setColor(px, pz, (byte) (color == 0 ? 0 : color * 4 + shade));
            }
        }
    }
}
