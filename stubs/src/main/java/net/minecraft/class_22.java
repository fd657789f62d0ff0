package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's MapState (class_22): a 128×128 map of colour bytes ({@code colorId * 4 + shade}, 0 unknown)
 * centred on a block position, at a scale of 1 << scale blocks per pixel, and the players it tracks (with their icon
 * position in map pixels, -64..63 from the centre).
 */
public class class_22 {
    public final int field_116;
    public final int field_115;
    public final byte field_119;
    public final boolean showIcons;
    public final boolean unlimitedTracking;
    /** Colours, row by row ({@code x + z * 128}). */
    public byte[] field_122 = new byte[128 * 128];
    /** Tracked players -> icon position {x, z} in map pixels from the centre. */
    public final Map<class_1657, int[]> trackedPlayers = new LinkedHashMap<>();

    private class_22(int centerX, int centerZ, byte scale, boolean showIcons, boolean unlimitedTracking) {
        this.field_116 = centerX;
        this.field_115 = centerZ;
        this.field_119 = scale;
        this.showIcons = showIcons;
        this.unlimitedTracking = unlimitedTracking;
    }

    /** A state whose area (128 << scale blocks wide, on the vanilla grid) contains x/z. */
    public static class_22 of(double x, double z, byte scale, boolean showIcons, boolean unlimitedTracking) {
        int size = 128 * (1 << scale);
        int cx = (int) Math.floor((x + 64.0) / size) * size + size / 2 - 64;
        int cz = (int) Math.floor((z + 64.0) / size) * size + size / 2 - 64;
        return new class_22(cx, cz, scale, showIcons, unlimitedTracking);
    }

    /** A state with the same centre and colours (the client's copy). */
    public static class_22 copyOf(class_22 other) {
        class_22 s = new class_22(other.field_116, other.field_115, other.field_119, other.showIcons, other.unlimitedTracking);
        s.field_122 = other.field_122.clone();
        return s;
    }

    /** The same area one scale up (max 4), blank. */
    public class_22 method_32364() {
        return of(field_116, field_115, (byte) Math.min(field_119 + 1, 4), showIcons, unlimitedTracking);
    }

    /** Tracks the player holding this map and moves their icon (clamped to the map's edge). */
    public void method_102(class_1657 player, class_1799 stack) {
        int scale = 1 << field_119;
        int ix = Math.max(-64, Math.min(63, Math.floorDiv(player.method_31477() - field_116, scale)));
        int iz = Math.max(-64, Math.min(63, Math.floorDiv(player.method_31479() - field_115, scale)));
        trackedPlayers.put(player, new int[]{ix, iz});
    }

    public void setColor(int x, int z, byte color) { field_122[x + z * 128] = color; }
}
