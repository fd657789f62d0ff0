package net.minecraft;

import java.util.Locale;

/** Stand-in for Minecraft's Particle (class_703): position, motion, colour and age of one client particle. */
public abstract class class_703 {
    /** the client world */
    protected final class_638 field_3851;
    /** previous position */
    protected double field_3858, field_3838, field_3856;
    /** position */
    protected double field_3874, field_3854, field_3871;
    /** velocity */
    protected double field_3852, field_3869, field_3850;
    /** gravity strength */
    protected float field_3844;
    /** collides with the world */
    protected boolean field_3862 = true;
    /** age and maximum age, in ticks */
    protected int field_3866, field_3847;
    /** colour (0..1) */
    protected float field_3861 = 1f, field_3842 = 1f, field_3859 = 1f;
    /** random */
    protected final class_5819 field_3840 = class_5819.method_43047();
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        this.field_3874 = this.field_3858 = x;
        this.field_3854 = this.field_3838 = y;
        this.field_3871 = this.field_3856 = z;
        this.field_3847 = (int) (4.0f / (field_3840.method_43057() * 0.9f + 0.1f));
    }

    /** tick: age, fall by gravity, move, slow down */
    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        field_3874 += field_3852;
        field_3854 += field_3869;
        field_3871 += field_3850;
        field_3852 *= 0.98;
        field_3869 *= 0.98;
        field_3850 *= 0.98;
    }

    /** the render sheet */
    public abstract class_3999 method_18122();

    /** packed light at this tick delta: the light of the particle's block (full sky light in the stand-in) */
    public int method_3068(float tickDelta) {
        return class_765.method_23687(0, 15);
    }

    /** sets the colour */
    public void method_3084(float red, float green, float blue) {
        this.field_3861 = red;
        this.field_3842 = green;
        this.field_3859 = blue;
    }

    /** marks the particle dead; the particle manager removes it */
    public void method_3085() {
        dead = true;
    }

    /** is alive */
    public boolean method_3086() {
        return !dead;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s at (%.3f, %.3f, %.3f) age %d/%d colour %.2f %.2f %.2f light %X",
                getClass().getSimpleName(), field_3874, field_3854, field_3871, field_3866, field_3847,
                field_3861, field_3842, field_3859, method_3068(0f));
    }
}
