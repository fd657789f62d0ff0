package net.minecraft;

import java.util.UUID;

import standin.Game;

/**
 * Stand-in for Minecraft's Entity (class_1297): a thing in a world with a position, a look (yaw, pitch), an id, a
 * few flags and an age. Its bounding box is {@link #width} wide and {@link #height} tall, centred on its feet.
 */
public abstract class class_1297 {
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;
    protected double width = 0.6, height = 1.8;
    private UUID uuid = UUID.randomUUID();
    private boolean removed, sneaking, silent, invisible, noGravity;
    /** age: ticks this entity has lived. */
    public int field_6012;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** One tick of this entity (the world calls it); the base entity just ages. */
    public void tick() {
        field_6012++;
    }

    // ---------------------------------------------------------------- position and look

    /** setPosition (feet). */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getBlockPos: the block the feet are in. */
    public class_2338 method_24515() {
        return new class_2338(method_31477(), (int) Math.floor(y), method_31479());
    }

    /** getBlockX */
    public int method_31477() {
        return (int) Math.floor(x);
    }

    /** getBlockZ */
    public int method_31479() {
        return (int) Math.floor(z);
    }

    /** getChunkPos */
    public class_1923 method_31476() {
        return new class_1923(method_31477() >> 4, method_31479() >> 4);
    }

    /** Eye height above the feet. */
    protected double eyeHeight() {
        return height * 0.85;
    }

    /** getEyePos */
    public class_243 method_33571() {
        return new class_243(x, y + eyeHeight(), z);
    }

    /** getYaw (degrees; 0 looks south, +z; 90 looks west). */
    public float method_36454() {
        return yaw;
    }

    /** setYaw */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** getPitch (degrees; positive looks down). */
    public float method_36455() {
        return pitch;
    }

    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** getHorizontalFacing: the side the yaw points to (0 south, 90 west, 180 north, 270 east). */
    public class_2350 method_5735() {
        return switch (Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4)) {
            case 0 -> class_2350.field_11035;
            case 1 -> class_2350.field_11039;
            case 2 -> class_2350.field_11043;
            default -> class_2350.field_11034;
        };
    }

    /** getRotationVec: the unit vector the entity looks along (the partial tick changes nothing here). */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), yw = Math.toRadians(-yaw);
        double cp = Math.cos(p);
        return new class_243(Math.sin(yw) * cp, -Math.sin(p), Math.cos(yw) * cp);
    }

    /** squaredDistanceTo a point (from the feet). */
    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** squaredDistanceTo a vector (from the feet). */
    public double method_5707(class_243 v) {
        return method_5649(v.field_1352, v.field_1351, v.field_1350);
    }

    /** Whether this entity's box meets {@code box}. */
    boolean intersects(class_238 box) {
        double hw = width / 2;
        return x + hw > box.field_1323 && x - hw < box.field_1320
                && y + height > box.field_1322 && y < box.field_1325
                && z + hw > box.field_1321 && z - hw < box.field_1324;
    }

    // ---------------------------------------------------------------- identity and flags

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** isSneaking */
    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** isSilent */
    public boolean method_5701() {
        return silent;
    }

    /** setSilent */
    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    /** setInvisible */
    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    /** setNoGravity */
    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** discard: the entity leaves its world. */
    public void method_31472() {
        removed = true;
    }

    /** isAlive: not removed. */
    public boolean method_5805() {
        return !removed;
    }

    /** isRemoved */
    public boolean method_31481() {
        return removed;
    }

    /** getDamageSources */
    public class_8109 method_48923() {
        return new class_8109();
    }

    /** playSound at this entity, unless it is silent. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (silent) return;
        Game.event(String.format(java.util.Locale.ROOT, "sound %s at %s vol %.2f pitch %.2f (%s, entity)", sound,
                class_1937.at(x, y, z), volume, pitch, world != null && world.field_9236 ? "client" : "server"));
    }
}
