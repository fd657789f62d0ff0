package net.minecraft;

/** Stand-in for Minecraft's ParticleTextureSheet (class_3999): how a particle is batched when drawn. */
public interface class_3999 {
    /** translucent particle sheet */
    class_3999 field_17829 = new class_3999() {
        @Override
        public String toString() {
            return "particle_sheet_translucent";
        }
    };
}
