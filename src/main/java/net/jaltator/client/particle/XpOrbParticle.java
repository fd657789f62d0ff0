package net.jaltator.client.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

import org.jetbrains.annotations.Nullable;

/**
 * Full-bright billboard orb that circles a fixed center with a gentle vertical bob, easing its size
 * in and out over its life with a mild twinkle.
 */
@Environment(EnvType.CLIENT)
public class XpOrbParticle extends class_4003 {

    /**
     * Scale at full ease; the live size is this times the ease and twinkle factors, so about 0.052
     * to 0.058 in mid-life.
     */
    private static final float BASE_SCALE = 0.055f;
    private static final float ORBIT_RADIUS = 0.085f;
    private static final float ORBIT_SPEED  = 0.09f;  // radians per tick

    private final double cx, cy, cz; // orbit center (set once)
    private final float angle0;
    private final float bobPhase;

    protected XpOrbParticle(class_638 world, double x, double y, double z,
                             class_4002 sprites, float r, float g, float b) {
        super(world, x, y, z);
        this.cx = x; this.cy = y; this.cz = z;
        // Fixed position — placeAt() rewrites x/y/z every tick, so the base motion must be disabled or
        // it fights the orbit and the orb spirals out.
        this.field_3852 = 0; this.field_3869 = 0; this.field_3850 = 0;
        this.field_3844 = 0.0f;
        this.field_3862 = false;
        this.method_3084(r, g, b);
        this.field_17867 = BASE_SCALE; // overwritten each tick
        this.field_3847 = 64;
        // Random start angle and bob phase keep orbs spawned together from orbiting and bobbing in
        // lockstep.
        this.angle0 = (float) (Math.random() * Math.PI * 2.0);
        this.bobPhase = (float) (Math.random() * Math.PI * 2.0);
        this.method_18141(sprites.method_18139(this.field_3840));
        // Puts the first frame on the orbit instead of at the center passed to super.
        placeAt(0);
    }

    /** Places the orb on its orbit around the center, with a gentle vertical bob, for orbit phase {@code age}. */
    private void placeAt(int age) {
        float ang = angle0 + age * ORBIT_SPEED;
        this.field_3874 = cx + Math.cos(ang) * ORBIT_RADIUS;
        this.field_3871 = cz + Math.sin(ang) * ORBIT_RADIUS;
        // The bob swings ±0.018 around cy with a period of about 48 ticks (2π/0.13). The orbit
        // takes about 70 ticks (2π/0.09), so 64 ticks of life cover about 330°.
        this.field_3854 = cy + Math.sin(age * 0.13 + bobPhase) * 0.018;
    }

    public class_3999 method_18122() { return class_3999.field_17829; }

    @Override
    public int method_3068(float tick) { return 15728880; } // full bright

    @Override
    public void method_3070() { // tick()
        // These are copied before placeAt moves the orb, so they keep the spot from the previous
        // tick.
        this.field_3858 = this.field_3874; this.field_3838 = this.field_3854; this.field_3856 = this.field_3871;
        // Post-increment compares the old value: with a limit of 64, placeAt runs for counter
        // values 1 to 64, and the orb is removed on the next call.
        if (this.field_3866++ >= this.field_3847) { this.method_3085(); return; }

        placeAt(this.field_3866);

        // A small ease-in/out keeps the size from popping, plus a mild twinkle.
        float easeIn  = Math.min(1.0f, this.field_3866 / 6.0f);
        // Ease-in reaches 1 at counter 6. Ease-out falls from 1 at counter 52 to 0.5 at 58 and to
        // 0 at 64, so the last drawn frame has zero size.
        float easeOut = Math.min(1.0f, (this.field_3847 - this.field_3866) / 12.0f);
        float twinkle = 1.0f + 0.06f * (float) Math.sin(this.field_3866 * 0.55);
		this.field_17867 = BASE_SCALE * easeIn * easeOut * twinkle;
    }

    /** Creates orbs tinted with a fixed colour. */
    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {
        private final class_4002 sprites;
        private final float r, g, b;

        /** @param color 0xRRGGBB tint of the orb. */
        public Factory(class_4002 sprites, int color) {
            this.sprites = sprites;
            // The top byte is ignored. For example, 0xFF8800 gives r = 1.0, g ≈ 0.533 and b = 0.
            this.r = ((color >> 16) & 0xFF) / 255.0f;
            this.g = ((color >> 8) & 0xFF) / 255.0f;
            this.b = (color & 0xFF) / 255.0f;
        }

        @Nullable
        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z, double vx, double vy, double vz) {
            // The velocity arguments are ignored; the orb only circles its spawn point.
            return new XpOrbParticle(world, x, y, z, this.sprites, this.r, this.g, this.b);
        }
    }
    

}
