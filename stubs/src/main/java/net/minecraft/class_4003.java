package net.minecraft;

import java.util.Locale;

/** Stand-in for Minecraft's SpriteBillboardParticle (class_4003): a particle drawn as one sprite of some size. */
public abstract class class_4003 extends class_703 {
    /** size */
    protected float field_17867;
    private class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
        this.field_17867 = 0.1f * (field_3840.method_43057() * 0.5f + 0.5f) * 2.0f;
    }

    /** sets the sprite */
    protected void method_18141(class_1058 sprite) {
        this.sprite = sprite;
    }

    @Override
    public String toString() {
        return super.toString() + String.format(Locale.ROOT, " size %.4f sprite %s", field_17867, sprite);
    }
}
